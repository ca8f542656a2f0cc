/*
 * Tests the offer to buy ad removal. s16disable_ad counts shown ads, s17disable_ad holds when
 * counting began, and s15 records whether ads are on. The offer appears on the fifteenth ad once
 * six hours have passed, or after fifteen taps on the logo. Purchases are faked through
 * IabHelper's recorded list, which forgetPurchases() empties after each test, and the static
 * AdManager flag is set back to true.
 */
package com.alteza.slovaizslova.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alteza.admanager.AdManager;
import com.alteza.slovaizslova.ProgramA;
import com.google.inapp.utils.IabHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppManagerTest {

    private static final long HOUR = 60 * 60 * 1000L;
    private static final int START_COMPANY = 1;
    private static final int LEVEL_BUTTON = 0;

    private ProgramA game;

    @After
    public void forgetPurchases() throws Exception {
        // The recorded purchases live in a static list, so it is cleared by reflection to keep one
        // test's purchases from reaching the next.
        Field recorded = IabHelper.class.getDeclaredField("recorded");
        recorded.setAccessible(true);
        ((List<?>) recorded.get(null)).clear();
        AdManager.setAdEnabled(true);
    }

    @Test
    public void theFifteenthAdAfterSixHoursOffersToBuyNoAdsWhichStaysUnpaid() {
        startWith(13, 7 * HOUR, true);
        // Each level opened adds one to the ad count, so 13 becomes 14 here and 15 on the second
        // open.
        openLevel1();
        game.back();
        assertNull(game.dialog());
        openLevel1();
        assertEquals("Отключить рекламу", game.dialogTitle());
        // Showing the offer resets the ad count to 0.
        assertEquals(0, game.prefs().getLong("s16disable_ad", -1));

        game.click("yes_button");
        assertEquals("Ошибка покупки", game.toast());
        // The purchase fails with no recorded purchase, so s15 and AdManager keep ads on.
        assertTrue(game.prefs().getBoolean("s15", false));
        assertTrue(AdManager.isAdEnabled());
    }

    @Test
    public void theOfferWaitsForSixHoursAndDoesNotComeWithAdsOff() {
        startWith(14, HOUR, true);
        openLevel1();
        assertNull(game.dialog());
        // One hour is too soon, so no offer appears, but the count still rises from 14 to 15.
        assertEquals(15, game.prefs().getLong("s16disable_ad", -1));

        startWith(14, 7 * HOUR, false);
        // Starting with s15 false turns AdManager's ads off.
        assertFalse(AdManager.isAdEnabled());
        openLevel1();
        assertNull(game.dialog());
        // With ads off, opening a level shows no offer and leaves the ad count at 0.
        assertEquals(0, game.prefs().getLong("s16disable_ad", -1));
    }

    @Test
    public void theLogoTappedFiveTimesBuysNothingAndFifteenTimesOffersNoAds() {
        game = ProgramA.start();
        game.click("cancel_button");
        for (int i = 1; i <= 4; i++) {
            // (400, 30) is the screen point the test taps as the logo.
            game.tap(400, 30);
        }
        assertNull(game.toast());
        game.tap(400, 30);
        // The fifth tap starts a purchase, which fails here.
        assertEquals("Ошибка покупки", game.toast());
        for (int i = 6; i <= 14; i++) {
            game.tap(400, 30);
        }
        assertNull(game.dialog());
        game.tap(400, 30);
        // The fifteenth tap shows the offer.
        assertEquals("Отключить рекламу", game.dialogTitle());
        game.click("no_button");
        assertNull(game.dialog());
        assertTrue(AdManager.isAdEnabled());
    }

    @Test
    public void startUpTurnsAdsOffOnlyForAnOwnedPurchase() {
        game = ProgramA.start();
        assertTrue(AdManager.isAdEnabled());
        IabHelper.recordPurchase("disable_ad");
        // The second start sees the recorded disable_ad purchase and turns ads off.
        game = ProgramA.start();
        assertFalse(game.prefs().getBoolean("s15", true));
        assertFalse(AdManager.isAdEnabled());
    }

    private void startWith(long adsCounted, long sinceFirst, boolean adsOn) {
        ProgramA.start();
        // The counters are seeded between two starts, so the second start reads them; the player
        // then goes to the level list.
        ProgramA.storedPrefs().edit().putLong("s16disable_ad", adsCounted)
                .putLong("s17disable_ad", System.currentTimeMillis() - sinceFirst).putBoolean("s15", adsOn).commit();
        game = ProgramA.start();
        game.click("cancel_button");
        game.tapItem(START_COMPANY);
    }

    private void openLevel1() {
        game.tap(game.items(LEVEL_BUTTON).get(0));
    }
}
