/*
 * Drives the ZalvoTix banner and interstitial adapters as AdMob custom events, with proxy
 * listeners that write each callback into calls. The main looper is idled after requesting and
 * after showing so posted callbacks are recorded, and each test compares the full ordered list.
 */
package com.zalvotix.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.zalvotix.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZalvoTixAdaptersTest {

    /**
     * Built anew for each test instance, as calls is, so every test starts with an empty record.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void theBannerLoadsAZalvoTixViewOfAKnownType() {
        new ZalvoTixBanner().requestBannerAd(activity, recorder(CustomEventBannerListener.class),
                "{\"adType\":\"cube\",\"adPlace\":\"menu\"}", new AdSize(), null, null);
        new ZalvoTixBanner().requestBannerAd(activity, recorder(CustomEventBannerListener.class),
                "{\"adType\":\"huge\"}", new AdSize(), null, null);
        new ZalvoTixBanner().requestBannerAd(activity, recorder(CustomEventBannerListener.class),
                "not json", new AdSize(), null, null);
        shadowOf(Looper.getMainLooper()).idle();

        int internalError = AdRequest.ERROR_CODE_INTERNAL_ERROR;
        // The "huge" request and the text that is not JSON each fail with the internal error code.
        // The "cube" banner's load, though requested first, is recorded after both failures, with
        // the view's class name as its argument.
        assertEquals(Arrays.asList("onAdFailedToLoad " + internalError, "onAdFailedToLoad " + internalError,
                "onAdLoaded " + AdView.class.getSimpleName()), calls);
    }

    @Test
    public void theInterstitialLoadsThenOpensAndClosesWhenShown() {
        ZalvoTixInterstitial interstitial = new ZalvoTixInterstitial();
        interstitial.requestInterstitialAd(activity, recorder(CustomEventInterstitialListener.class),
                "{\"adType\":\"fullscreen_video\",\"adPlace\":\"level\"}", null, null);
        // Idling here lets the load be recorded before showing.
        shadowOf(Looper.getMainLooper()).idle();
        interstitial.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();

        // The interstitial listener's callbacks take no arguments, so only their names are
        // recorded.
        assertEquals(Arrays.asList("onAdLoaded", "onAdOpened", "onAdClosed"), calls);
    }

    /** A listener that writes down each call with its first argument (an error code or the view's class). */
    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // args is null for a method without parameters. An Integer, such as an error code, is
            // kept as it is; any other first argument becomes its class's simple name.
            Object arg = args == null ? null : args[0] instanceof Integer ? args[0] : args[0].getClass().getSimpleName();
            calls.add(arg == null ? method.getName() : method.getName() + " " + arg);
            return null;
        }));
    }
}
