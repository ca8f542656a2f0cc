package com.alteza.slovaizslova.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.alteza.slovaizslova.ProgramA;
import com.alteza.slovaizslova.model.resptoclient.PlayerScoreTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoresManagerTest {

    @Test
    public void experienceGrowsWithThePlayersBeatenButNotAgainstAnOpponentWithoutWords() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@gmail.com", "com.google"));
        ProgramA.start();
        // words × log10(10 × (1 + players with fewer words))
        assertEquals(6, experience(5, 3));
        assertEquals(3, experience(3, 5));
        assertEquals(7, experience(5, 3, 3));
        assertEquals(5, experience(5, 0));
    }

    /** The player's experience for a round that ends with these words, the player's first. */
    private static int experience(int... words) {
        List<PlayerScoreTO> scores = new ArrayList<PlayerScoreTO>();
        for (int i = 0; i < words.length; i++) {
            PlayerScoreTO score = new PlayerScoreTO();
            score.setPlayerEmail(i == 0 ? "player@gmail.com" : "friend" + i + "@gmail.com");
            score.setOpenedWordsCount(words[i]);
            scores.add(0, score);
        }
        return ScoresManager.calculateMultiplayerScores(scores);
    }
}
