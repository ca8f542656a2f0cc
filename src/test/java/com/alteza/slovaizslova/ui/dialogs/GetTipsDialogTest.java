/*
 * Exercises the dialog that hands out tips, which are stored as the s10 preference. An ad settings
 * stub server runs for each test so that rewarded video can load. openDialogWith() opens the
 * dialog from a level with a chosen tip count. The dialog's items are then clicked, and the tests
 * assert on intents, toasts, view visibility and the new count. Share and rate rewards arrive
 * later from another thread, so awaitUi() polls for them while draining the main looper.
 */
package com.alteza.slovaizslova.ui.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alteza.slovaizslova.ProgramA;
import com.appodeal.ads.Appodeal;
import com.google.inapp.utils.IabHelper;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GetTipsDialogTest {

    private static final int NO_IDEAS = 103;
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private ProgramA game;
    private HttpServer adSettings;

    @Before
    public void startAdSettings() throws Exception {
        // Serves the ad configuration from stubs/admanager; it is stopped after each test so that
        // the next test can start its own.
        adSettings = servers.AdServers.startSettings(Paths.get("stubs/admanager"));
    }

    @After
    public void stopAdSettings() {
        adSettings.stop(0);
    }

    @Test
    public void noIdeasAtZeroTipsOffersFriendsShareVideoRatingAndPurchase() throws Exception {
        openDialogWith(0);
        // The dialog is opened once to get the game running, then reopened after the video has
        // loaded, so the watch item is shown.
        awaitUi(() -> Appodeal.isLoaded(Appodeal.REWARDED_VIDEO));
        openDialogWith(0);
        assertEquals("Получить подсказки", game.dialogTitle());
        assertEquals(View.VISIBLE, view("watch_video_item").getVisibility());

        game.click("ask_friends_button");
        Intent chooser = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, which carries the text and an attached image
        // stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Помогите отгадать слова!", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        game.click("watch_video_button");
        // Watching the video moves the count from 0 to 3.
        assertEquals(3, tips());

        openDialogWith(0);
        game.click("buy_tips_button");
        // With no recorded purchase, buying fails with a toast and leaves the count at 0.
        assertEquals("Ошибка покупки", game.toast());
        assertEquals(0, tips());

        openDialogWith(0);
        game.click("share_with_friends_button");
        assertTrue(shadowOf(game.activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE).startsWith("Поделиться"));
        String store = "market://details?id=com.alteza.slovaizslova";
        game.installAppFor(store);
        game.click("rate_app_button");
        assertEquals(store, shadowOf(game.activity).getNextStartedActivity().getDataString());
        // Share and rate together bring 0 to 7, and rating also sets s12; the rewards arrive late,
        // so they are polled for.
        awaitUi(() -> tips() == 7 && game.prefs().getBoolean("s12", false));
        assertTrue(game.prefs().getLong("s13", 0) > System.currentTimeMillis() - DAY);
        // The share time is now within the last day, so sharing is disabled, and the paid rating
        // hides the rate item.
        assertFalse(view("share_with_friends_button").isEnabled());
        assertEquals(View.GONE, view("rate_app_item").getVisibility());

        // bought on the player's own account: 99 more, past the cap of 9
        IabHelper.recordPurchase("buy_tips");
        game.click("buy_tips_button");
        // A recorded purchase adds 99 to the 7 already held, giving 106, which is not held to the
        // reward cap.
        assertEquals(106, tips());
        openDialogWith(0);
        game.click("buy_tips_button");
        // A second buy with no new recorded purchase leaves the count at 0.
        assertEquals(0, tips());
    }

    @Test
    public void shareWaitsADayRatingPaysOnceNoVideoHidesItAndRewardsStopAtNine() {
        ProgramA.start();
        // The share time is a minute short of a day ago and the rating is marked as paid.
        ProgramA.storedPrefs().edit().putLong("s13", System.currentTimeMillis() - DAY + 60000).putBoolean("s12", true).commit();
        openDialogWith(0);
        assertFalse(view("share_with_friends_button").isEnabled());
        assertEquals(View.GONE, view("rate_app_item").getVisibility());

        // Moving the share time a minute past a day enables sharing again.
        game.prefs().edit().putLong("s13", System.currentTimeMillis() - DAY - 60000).commit();
        openDialogWith(0);
        assertTrue(view("share_with_friends_button").isEnabled());

        // no video loaded: the item is hidden
        awaitUi(() -> Appodeal.isLoaded(Appodeal.REWARDED_VIDEO));
        Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, false);
        // With auto-caching off, showing the loaded video uses it up and no new one loads, so the
        // reopened dialog has no video to offer.
        Appodeal.show(game.activity, Appodeal.REWARDED_VIDEO);
        openDialogWith(0);
        assertEquals(View.GONE, view("watch_video_item").getVisibility());
        // Auto-caching is restored so that later tests can load video again.
        Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, true);
        Appodeal.cache(game.activity, Appodeal.REWARDED_VIDEO);

        game.prefs().edit().putInt("s10", 8).commit();
        // A reward of 3 on 8 gives 9, not 11, because rewards stop at nine.
        GetTipsDialog.addTips(game.activity, 3, true);
        assertEquals(9, tips());
        // A non-reward add of 30 ignores the cap: 9 + 30 = 39.
        GetTipsDialog.addTips(game.activity, 30, false);
        assertEquals(39, tips());
        // a reward that comes after a purchase takes none away
        GetTipsDialog.addTips(game.activity, 2, true);
        // Above the cap, a reward leaves the count as it is rather than lowering it to 9.
        assertEquals(39, tips());
    }

    private void openDialogWith(int tips) {
        // The first call starts the game, closes the start dialog with cancel and enters level 1;
        // later calls only close a dialog that is still open.
        if (game == null) {
            game = ProgramA.start();
            game.click("cancel_button");
            game.tapItem(1);
            game.tap(game.items(0).get(0));
        } else if (game.dialog() != null) {
            game.back();
        }
        // The count is written before the tap so that the dialog shows and uses it.
        game.prefs().edit().putInt("s10", tips).commit();
        game.tapItem(NO_IDEAS);
    }

    private int tips() {
        // 5 is returned only when s10 has never been written.
        return game.prefs().getInt("s10", 5);
    }

    private View view(String id) {
        // Resolves the id name through resources, so a misspelled id gives 0 and a null view.
        return game.dialog().findViewById(game.activity.getResources().getIdentifier(id, "id", game.activity.getPackageName()));
    }

    /** The share and rate rewards come from a thread after a fixed delay. */
    private void awaitUi(BooleanSupplier done) {
        try {
            // Polls at most 150 times at 100 ms, about 15 seconds, idling the main looper each
            // time so that posted UI work runs.
            for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The condition is checked again, so a timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
