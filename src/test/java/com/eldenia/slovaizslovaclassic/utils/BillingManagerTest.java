/*
 * Checks how BillingManager credits purchases. A flow pays only for a purchase first recorded with
 * BillingClient.recordPurchase, and tip packs add to the tips count stored under s10 once per
 * purchase token. Unlock and ad-removal flags are stored, and a new BillingManager reads them
 * back. setUp opens a scene that does nothing but count the tip and field refreshes the manager
 * asks for, so the tests can check those calls too.
 */
package com.eldenia.slovaizslovaclassic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.ui.BackgroundLayout;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.game.Scene;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private MainActivity activity;
    private SharedPreferences prefs;
    private BillingManager billing;
    /**
     * Index 0 counts updateTipsCount calls and index 1 counts refreshField calls made on the open
     * scene.
     */
    private final int[] refreshes = new int[2];

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.openScene(new Scene(activity) {
            @Override
            public BackgroundLayout createContentView() {
                return null;
            }

            @Override
            public void updateTipsCount(Integer count) {
                refreshes[0]++;
            }

            @Override
            public void refreshField() {
                refreshes[1]++;
            }
        });
        prefs = SecurePrefs.getPreferences(activity);
        billing = new BillingManager(activity);
    }

    @Test
    public void nothingIsPaidUnlessThePurchaseIsRecorded() {
        billing.launchPurchaseFlow("bonus_levels_unlock");
        billing.launchPurchaseFlow("buy_tips_50");
        assertFalse(prefs.getBoolean("s43", false));
        assertEquals(5, prefs.getInt("s10", 5));
        assertEquals(0, refreshes[0] + refreshes[1]);
    }

    @Test
    public void tipPacksAreCreditedOncePerToken() {
        BillingClient.recordPurchase("buy_tips_20", "token-20");
        billing.launchPurchaseFlow("buy_tips_20");
        // 5 tips at the start plus 20 from the pack gives 25, and the purchase token is saved
        // under s64.
        assertEquals(25, prefs.getInt("s10", 5));
        assertEquals("token-20", prefs.getString("s64", null));
        assertEquals(1, refreshes[0]);
        // consumed: a second purchase flow is not paid again
        billing.launchPurchaseFlow("buy_tips_20");
        assertEquals(25, prefs.getInt("s10", 5));

        BillingClient.recordPurchase("disable_ads_plus_hints_accelerator_plus_100_tips", "bundle");
        billing.launchPurchaseFlow("disable_ads_plus_hints_accelerator_plus_100_tips");
        // Two flows for the bundle add 100 only once: 25 plus 100 is 125.
        billing.launchPurchaseFlow("disable_ads_plus_hints_accelerator_plus_100_tips");
        assertEquals(125, prefs.getInt("s10", 5));
        assertTrue(BillingManager.adsDisabled && BillingManager.hintsAcceleratorOwned);
    }

    @Test
    public void unlocksAndAdRemovalAreStoredAndRestored() {
        BillingClient.recordPurchase("all_levels_unlock", "levels");
        billing.launchPurchaseFlow("all_levels_unlock");
        assertTrue(prefs.getBoolean("s60", false));
        assertEquals(1, refreshes[1]);

        // Set to 1 first so that the 0 read below shows the ad removal reset it.
        GameBitmaps.colorRed = 1;
        BillingClient.recordPurchase("disable_ad_discount", "ads");
        billing.launchPurchaseFlow("disable_ad_discount");
        assertTrue(prefs.getBoolean("s61", false));
        assertEquals(0, GameBitmaps.colorRed);

        // a new start reads the stored flags, and restores bought products the store still knows
        prefs.edit().clear().commit();
        // Stored flags and static state are both wiped so that only the store's record of the
        // purchases can bring them back.
        BillingManager.allLevelsUnlocked = false;
        BillingManager.adsDisabled = false;
        new BillingManager(activity);
        assertTrue(BillingManager.allLevelsUnlocked && BillingManager.adsDisabled);
        assertTrue(prefs.getBoolean("s60", false) && prefs.getBoolean("s61", false));
        // The bonus unlock was never recorded in this test, so s43 stays false after the restore.
        assertFalse(prefs.getBoolean("s43", false));
    }
}
