/*
 * Drives MainActivity under Robolectric through ProgramA's taps and clicks. The first test turns
 * sound off and on from the start menu, checking the s4 preference and the static background music
 * together. It then opens the two outside links as VIEW intents, leaves with back, and builds a
 * second activity in the same process to see that the muted state is kept. The second test adds a
 * Google account to the shadow AccountManager, so the first-launch sign-in dialog signs in as that
 * account.
 */
package com.alteza.slovaizslova.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.alteza.slovaizslova.ProgramA;
import com.alteza.slovaizslova.scenes.StartGameScene;
import com.alteza.slovaizslova.ui.menuitem.TwoStateMenuItem;
import com.alteza.slovaizslova.utils.ResourcesManager;
import com.alteza.slovaizslova.utils.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // StartGameScene's menu ids
    private static final int VK = 2;
    private static final int SOUND_ON_OFF = 3;
    private static final int GP_OPEN = 4;

    @Test
    public void startMenuTogglesSoundOpensLinksAndBackLeaves() {
        ProgramA game = ProgramA.start();
        // The sign-in dialog comes up first on launch; cancelling it reaches the start menu.
        game.click("cancel_button");
        assertTrue(game.scene() instanceof StartGameScene);
        assertTrue(ResourcesManager.backgroundMusic.isPlaying());

        TwoStateMenuItem sound = (TwoStateMenuItem) game.items(SOUND_ON_OFF).get(0);
        game.tap(sound);
        // State 1 is muted: the preference reads false and the music stops. The second tap
        // reverses all three.
        assertEquals(1, sound.getState());
        assertFalse(game.prefs().getBoolean("s4", true));
        assertFalse(ResourcesManager.backgroundMusic.isPlaying());
        game.tap(sound);
        assertEquals(0, sound.getState());
        assertTrue(game.prefs().getBoolean("s4", false));
        assertTrue(ResourcesManager.backgroundMusic.isPlaying());

        // a browser is installed; no store app is
        game.installAppFor("http://vk.com/example_community");
        game.installAppFor("https://play.google.com/store/apps/details?id=com.alteza.slovaizslova");
        game.tapItem(VK);
        assertEquals("http://vk.com/example_community", startedUri(game));
        game.tapItem(GP_OPEN);
        assertEquals("https://play.google.com/store/apps/details?id=com.alteza.slovaizslova", startedUri(game));

        // Muted again before leaving, so the relaunch below can show that SoundManager and the
        // music keep that state.
        game.tap(sound);
        game.back();
        assertTrue(game.activity.isFinishing());
        // started again in the same process, the game builds its scenes and regions anew, still muted
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotSame(game.scene(), again.getEngine().getScene());
        assertEquals(100, ResourcesManager.noIdeasTextures.size());
        assertEquals(1, SoundManager.getSoundState());
        assertFalse(ResourcesManager.backgroundMusic.isPlaying());
    }

    @Test
    public void firstLaunchAsksToSignInAndSignsInAsTheDevicesAccount() {
        // Added before start, so the account is already on the device when sign-in runs.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("player@gmail.com", "com.google"));
        ProgramA game = ProgramA.start();
        assertEquals("Вход в Google Play Игры", game.dialogTitle());
        assertFalse(game.activity.isSignedIn());

        game.click("sign_in_button");
        // The dialog closes once the player is signed in.
        assertEquals(null, game.dialog());
        assertTrue(game.activity.isSignedIn());
        assertEquals("player@gmail.com", game.activity.getApiClient().getAccountName());
    }

    /**
     * Takes the next intent from the shadow's queue, so each call consumes one started activity,
     * in order.
     */
    private static String startedUri(ProgramA game) {
        Intent intent = shadowOf(game.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData().toString();
    }
}
