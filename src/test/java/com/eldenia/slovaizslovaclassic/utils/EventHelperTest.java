package com.eldenia.slovaizslovaclassic.utils;

import static org.junit.Assert.assertEquals;

import com.appodeal.ads.Appodeal;
import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.ui.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class EventHelperTest {

    @Test
    public void interstitialsWaitForTheirCooldown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BillingManager.adsDisabled = false;
        EventHelper.initAds(activity, "key");
        // Collects each placement an ad was shown for.
        List<String> shown = Appodeal.shownPlacements;
        // A no-op callback, since the first two parts only check which ads are shown.
        Callback done = () -> { };

        // the first chance is skipped and starts the short cooldown half-way
        EventHelper.maybeShowInterstitial(activity, "change_level", done);
        EventHelper.maybeShowInterstitial(activity, "change_level", done);
        assertEquals(List.of(), shown);

        // past the short cooldown (120 s) a level change shows an ad, a hint button waits for the long one (170 s)
        EventHelper.lastAdTime = System.currentTimeMillis() - 130000;
        EventHelper.maybeShowInterstitial(activity, "hint_or_tips_button", done);
        EventHelper.maybeShowInterstitial(activity, "change_level", done);
        assertEquals(List.of("change_level"), shown);

        // the ad just shown restarts the cooldown
        EventHelper.maybeShowInterstitial(activity, "game_results", done);
        assertEquals(1, shown.size());

        // bought ad removal lets every action through without an ad
        EventHelper.lastAdTime = 0;
        BillingManager.adsDisabled = true;
        AtomicInteger adFree = new AtomicInteger();
        EventHelper.maybeShowInterstitial(activity, "change_level", adFree::incrementAndGet);
        // Reset at once, because the flag is static and outlives this test.
        BillingManager.adsDisabled = false;
        assertEquals(1, shown.size());
        assertEquals(1, adFree.get());
    }
}
