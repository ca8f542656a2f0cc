/*
 * Drives the rate-the-app prompt through preferences. s2 holds a launch count and s3 a
 * first-launch time in milliseconds, and s1 is set once the prompt is finished with. The tests pin
 * when the prompt appears, what each of its buttons writes, and that no further launches are
 * counted once s1 is set.
 */
package com.alteza.slovaizslova.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alteza.slovaizslova.ProgramA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String STORE = "market://details?id=com.alteza.slovaizslova";

    @Test
    public void afterFourLaunchesAndTwoDaysRateNowOpensTheStoreOnce() {
        // Four counted launches with the first one three days back is enough to show the prompt.
        ProgramA game = startWith(4, 3 * DAY);
        assertEquals("Нравится игра?", game.dialogTitle());
        // The store URI needs an app registered for it, or the click would start no activity.
        game.installAppFor(STORE);
        game.click("rate_now_button");
        // getNextStartedActivity removes the intent it returns, so each call checks a separate
        // launch.
        assertEquals(STORE, shadowOf(game.activity).getNextStartedActivity().getDataString());
        assertTrue(game.prefs().getBoolean("s1", false));

        // finished: no prompt and no more counting
        game.back();
        // The back that would count a launch leaves s2 at 4, because counting stops once s1 is
        // set.
        assertEquals(4, game.prefs().getLong("s2", 0));
        game = ProgramA.start();
        assertNull(game.dialog());
    }

    @Test
    public void laterStartsTheCountAgainAndNoThanksEndsThePrompt() {
        ProgramA game = startWith(6, 3 * DAY);
        game.click("rate_later_button");
        // Later resets the launch count to 0 without setting s1, so the prompt can come back.
        assertEquals(0, game.prefs().getLong("s2", -1));
        assertFalse(game.prefs().getBoolean("s1", false));

        game = startWith(4, 3 * DAY);
        game.click("no_thanks_button");
        assertNull(game.dialog());
        assertTrue(game.prefs().getBoolean("s1", false));
    }

    @Test
    public void eachExitCountsALaunchAndBothRulesMustHold() {
        ProgramA game = ProgramA.start();
        game.click("cancel_button");
        // The first start records its time in s3, which must be within the last day.
        assertTrue(game.prefs().getLong("s3", 0) > System.currentTimeMillis() - DAY);
        game.back();
        // A fresh start followed by one back leaves the count at 2.
        assertEquals(2, game.prefs().getLong("s2", 0));

        // Both conditions are needed: three launches are too few even after three days, and four
        // launches after exactly one day are too soon.
        assertNull(startWith(3, 3 * DAY).dialog());
        assertNull(startWith(4, DAY).dialog());
    }

    private static ProgramA startWith(long launches, long sinceFirst) {
        ProgramA.start();
        // The counters are written between two starts, so the start that is returned is the one
        // that reads them.
        ProgramA.storedPrefs().edit().putLong("s2", launches).putLong("s3", System.currentTimeMillis() - sinceFirst).commit();
        return ProgramA.start();
    }
}
