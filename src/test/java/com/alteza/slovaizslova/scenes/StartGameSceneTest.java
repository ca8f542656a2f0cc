/*
 * Checks the level data that a start of the game stores in preferences. On a fresh start there are
 * 96 levels, each saved as Gson JSON under keys level1 to level96, and s21 is set to 17. A start
 * that finds s21 at 16 rewrites the stored levels. Each level's opened words are cut down to those
 * still in that level's word list, and s21 is raised to 17. Both tests read levels back through
 * the same Gson instance that the level() helper uses.
 */
package com.alteza.slovaizslova.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alteza.slovaizslova.ProgramA;
import com.alteza.slovaizslova.model.FullLevelNew;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartGameSceneTest {

    private final Gson gson = new Gson();

    @Test
    public void firstRunStoresTheNinetySixLevels() {
        ProgramA game = ProgramA.start();
        assertFalse(game.prefs().getBoolean("isEmpty", true));
        assertEquals(17, game.prefs().getInt("s21", 0));
        int regularWords = 0;
        for (int n = 1; n <= 96; n++) {
            FullLevelNew level = level(game, n);
            assertEquals(n, level.getNumber());
            String mainWord = level.getMainWord();
            // mainWord is also the assertion message, so a failure names the offending level word.
            assertTrue(mainWord, mainWord.length() == 8 || mainWord.length() == 9);
            // Regular and old words together must reach 12, and each list is bounded by 24
            // separately.
            assertTrue(level.getWords().size() + level.getOldWords().size() >= 12);
            assertTrue(level.getWords().size() <= 24 && level.getOldWords().size() <= 24);
            assertFalse(level.getOldWords().isEmpty());
            for (String word : level.getWords()) {
                // Each regular word must be spelled from the main word's letters, using each
                // letter no more often than it occurs there.
                assertTrue(word + " from " + mainWord, madeOf(word, mainWord));
            }
            regularWords += level.getWords().size();
        }
        // A sum over all 96 levels, so a single lost or extra word anywhere fails the test.
        assertEquals(1927, regularWords);
    }

    @Test
    public void anOlderVersionKeepsTheOpenedWordsTheNewLevelsStillHave() {
        ProgramA.start();
        FullLevelNew level1 = gson.fromJson(ProgramA.storedPrefs().getString("level1", null), FullLevelNew.class);
        String kept = level1.getWords().get(0);
        // One opened word that level 1 really has, plus one it does not have; only the first may
        // survive the next start.
        level1.getOpenedWords().addAll(Arrays.asList(kept, "словоизстарыхуровней"));
        // commit() writes synchronously, so the seeded level and s21 value are already stored when
        // the second start reads them.
        ProgramA.storedPrefs().edit().putString("level1", gson.toJson(level1)).putInt("s21", 16).commit();

        ProgramA game = ProgramA.start();
        assertEquals(Arrays.asList(kept), level(game, 1).getOpenedWords());
        // Level 2 was never touched, so it must come through the rewrite with no opened words.
        assertTrue(level(game, 2).getOpenedWords().isEmpty());
        assertEquals(17, game.prefs().getInt("s21", 0));
    }

    private FullLevelNew level(ProgramA game, int n) {
        // Gson returns null for the empty default, so a missing level key surfaces as a
        // NullPointerException in the caller.
        return gson.fromJson(game.prefs().getString("level" + n, ""), FullLevelNew.class);
    }

    /**
     * Removes each matched letter from a copy of mainWord, so repeats are counted: "see" from
     * "seed" leaves "d" and passes, while "sees" finds no second "s" and fails.
     */
    private static boolean madeOf(String word, String mainWord) {
        StringBuilder letters = new StringBuilder(mainWord);
        for (char c : word.toCharArray()) {
            int i = letters.indexOf(String.valueOf(c));
            if (i < 0) {
                return false;
            }
            letters.deleteCharAt(i);
        }
        return true;
    }
}
