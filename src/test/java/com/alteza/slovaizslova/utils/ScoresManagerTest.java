/*
 * Tests how found words become experience points and how these reach Play Games leaderboards and
 * achievements. The Play Games statics are reset before each test, with a Google account added. A
 * signed-in player's stored leaderboard score is combined with the local exp_scores, and reaching
 * a rank threshold shows a dialog. The tests also check the medal button and the static
 * round-score and rank functions. playLevel1() finds a chosen range of level 1's regular words.
 */
package com.alteza.slovaizslova.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.widget.TextView;

import com.alteza.slovaizslova.ProgramA;
import com.alteza.slovaizslova.model.FullLevelNew;
import com.alteza.slovaizslova.model.resptoclient.PlayerScoreTO;
import com.alteza.slovaizslova.ui.menuitem.ScoresOfExpirience;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.andengine.entity.scene.ITouchArea;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoresManagerTest {

    private static final String EXPERIENCE = "YOUR_EXPERIENCE_LEADERBOARD_ID";
    private static final int START_COMPANY = 1;
    private static final int OK = 101;

    private ProgramA game;

    @Before
    public void signedOutWithNothingSubmitted() throws Exception {
        // Play Games keeps its leaderboards and achievements in statics, which outlive a test.
        ((Map<?, ?>) field(Games.Leaderboards, "scores")).clear();
        ((Map<?, ?>) field(Games.Achievements, "steps")).clear();
        // Leaderboard loads succeed unless a test sets another status.
        Games.Leaderboards.loadStatusCode = GamesStatusCodes.STATUS_OK;
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("player@gmail.com", "com.google"));
    }

    @Test
    public void foundWordsBecomeExperienceMergedOnceWithTheStoredScoreAndANewRankIsShown() throws Exception {
        game = ProgramA.start();
        game.click("sign_in_button");
        Games.Leaderboards.submitScore(game.activity.getApiClient(), EXPERIENCE, 97);
        game.tapItem(START_COMPANY);
        // Submitting 97 on its own, before any word is found, shows no rank dialog.
        assertNull(game.dialog());

        playLevel1(0, 3);
        // The three words found add 3 experience to the stored 97, giving 100.
        assertEquals(100, game.prefs().getLong("exp_scores", 0));
        // 100 is the first threshold, so the rank dialog names НОВИЧОК.
        assertEquals("Новый ранг!", game.dialogTitle());
        assertTrue(((TextView) game.dialog().findViewById(game.activity.getResources()
                .getIdentifier("new_rang_message_id", "id", game.activity.getPackageName()))).getText().toString().contains("НОВИЧОК"));
        game.click("ok_button");
        assertEquals(100, leaderboard(EXPERIENCE));
        assertEquals(3, leaderboard("YOUR_OPENED_WORDS_LEADERBOARD_ID"));
        // Achievement 5 receives the experience total as its step count.
        assertEquals(100, ((Map<?, ?>) field(Games.Achievements, "steps")).get("YOUR_ACHIEVEMENT_ID_5"));

        playLevel1(3, 4);
        // One more word gives 101; no new rank is reached, so no dialog appears.
        assertEquals(101, game.prefs().getLong("exp_scores", 0));
        assertEquals(101, leaderboard(EXPERIENCE));
        assertNull(game.dialog());
    }

    @Test
    public void experienceFoundWhileTheStoredScoreCannotBeLoadedIsKeptAndMergedLater() {
        game = ProgramA.start();
        game.click("sign_in_button");
        Games.Leaderboards.submitScore(game.activity.getApiClient(), EXPERIENCE, 97);
        Games.Leaderboards.loadStatusCode = GamesStatusCodes.STATUS_NETWORK_ERROR_NO_DATA;
        game.tapItem(START_COMPANY);

        playLevel1(0, 3);
        // With the load failing, only the 3 local points are kept and the leaderboard stays at 97.
        assertEquals(3, game.prefs().getLong("exp_scores", 0));
        assertEquals(97, leaderboard(EXPERIENCE));

        Games.Leaderboards.loadStatusCode = GamesStatusCodes.STATUS_OK;
        playLevel1(3, 4);
        // Once loading works again, the next word merges everything: 97 + 3 + 1 = 101.
        assertEquals(101, game.prefs().getLong("exp_scores", 0));
        assertEquals(101, leaderboard(EXPERIENCE));
    }

    @Test
    public void theMedalOpensAchievementsOrAsksToSignIn() {
        game = ProgramA.start();
        game.click("cancel_button");
        game.tapItem(START_COMPANY);
        // The medal is the second child of the experience display.
        ITouchArea medal = (ITouchArea) game.find(ScoresOfExpirience.class).get(0).getChildByIndex(1);
        game.tap(medal);
        assertEquals("Вход в Google Play Игры", game.dialogTitle());
        game.click("sign_in_button");
        game.tap(medal);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS",
                shadowOf(game.activity).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void roundScoresGrowWithPlayersBeatenAndExperienceNamesTheRank() {
        game = ProgramA.start();
        // Beating one rival with 5 words adds 3 to the player's 10 words.
        assertEquals(13, ScoresManager.calculateMultiplayerScores(scores(10, 5)));
        // A rival with 0 words, or one with more words as on the next line, adds nothing when
        // alone.
        assertEquals(10, ScoresManager.calculateMultiplayerScores(scores(10, 0)));
        assertEquals(10, ScoresManager.calculateMultiplayerScores(scores(10, 12)));
        // With three rivals, of whom 5 and 0 have fewer words, the score is 14.
        assertEquals(14, ScoresManager.calculateMultiplayerScores(scores(10, 5, 12, 0)));

        // Each pair of values straddles a rank threshold: below 100 there is no rank, then 100,
        // 500, 1000, 2500 and 5000.
        long[] experience = {99, 100, 499, 500, 999, 1000, 2499, 2500, 4999, 5000};
        String[] rank = {null, "НОВИЧОК", "НОВИЧОК", "ЗНАТОК", "ЗНАТОК", "ЭРУДИТ", "ЭРУДИТ", "МАСТЕР", "МАСТЕР", "ЭКСПЕРТ"};
        for (int i = 0; i < experience.length; i++) {
            assertEquals(rank[i], ScoresManager.scoresOfExpirienceToRang(experience[i]));
        }
    }

    /** Opens level 1, finds its regular words from..to-1 and goes back to the levels. */
    private void playLevel1(int from, int to) {
        game.tap(game.items(0).get(0));
        // The wait gives the level scene time to load before the words are typed.
        game.waitSeconds(2);
        // The words are read from the stored level, so the test follows whatever level 1 holds.
        List<String> words = new Gson().fromJson(game.prefs().getString("level1", ""), FullLevelNew.class).getWords();
        for (int i = from; i < to; i++) {
            game.typeWord(words.get(i));
            // Item 101 submits the typed word.
            game.tapItem(OK);
        }
        game.back();
    }

    private static List<PlayerScoreTO> scores(int mine, int... others) {
        List<PlayerScoreTO> scores = new ArrayList<PlayerScoreTO>();
        // The player's own entry comes first, under the signed-in account's email.
        scores.add(score("player@gmail.com", mine));
        for (int i = 0; i < others.length; i++) {
            // Rivals get distinct emails other0, other1 and so on, in the order given.
            scores.add(score("other" + i + "@gmail.com", others[i]));
        }
        return scores;
    }

    private static PlayerScoreTO score(String email, int words) {
        PlayerScoreTO score = new PlayerScoreTO();
        score.setPlayerEmail(email);
        score.setOpenedWordsCount(words);
        return score;
    }

    private long leaderboard(String id) {
        long[] score = {-1};
        // score[0] is set only if the callback runs before this returns, otherwise -1 comes back.
        Games.Leaderboards.loadCurrentPlayerLeaderboardScore(game.activity.getApiClient(), id,
                LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .setResultCallback(result -> score[0] = result.getScore().getRawScore());
        return score[0];
    }

    private static Object field(Object owner, String name) throws Exception {
        // Looks up the field on the owner's runtime class, so only fields declared there are found
        // and not inherited ones.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
