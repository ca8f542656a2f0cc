package com.zalvotix.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/**
 * AdMob's part for the ZalvoTix adapters, and no more: AdMob creates each adapter by the class name of
 * its mediation settings, requests an ad with the server parameter of those settings, then shows the
 * interstitial. Each callback the adapters give is printed. Not part of the normal test run:
 * mvn -B test -Dtest=ZalvoTixAdMobExample
 */
@RunWith(RobolectricTestRunner.class)
public class ZalvoTixAdMobExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The adapter is built by name with the no-argument constructor, as AdMob does, so a
        // renamed or moved adapter class fails only when this runs.
        CustomEventBanner banner = (CustomEventBanner) Class.forName("com.zalvotix.plugin.ZalvoTixBanner")
                .getDeclaredConstructor().newInstance();
        banner.requestBannerAd(activity, printer("banner", CustomEventBannerListener.class),
                "{\"adType\":\"standart\",\"adPlace\":\"menu\"}", new AdSize(), null, null);

        CustomEventInterstitial interstitial = (CustomEventInterstitial) Class.forName("com.zalvotix.plugin.ZalvoTixInterstitial")
                .getDeclaredConstructor().newInstance();
        interstitial.requestInterstitialAd(activity, printer("interstitial", CustomEventInterstitialListener.class),
                "{\"adType\":\"fullscreen\",\"adPlace\":\"level\"}", null, null);
        // Callbacks posted to the main looper run only when it is idled, so the load is printed
        // before the show.
        shadowOf(Looper.getMainLooper()).idle();

        interstitial.showInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T printer(String adapter, Class<T> type) {
        // Returning null fits because every listener method here returns void.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            System.out.println(adapter + ": " + method.getName() + (args == null ? "" : " " + args[0]));
            return null;
        }));
    }
}
