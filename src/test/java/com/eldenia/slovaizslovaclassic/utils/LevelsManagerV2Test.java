/*
 * Tests level logic on a game started by ProgramB.start: levels built from the dictionary, saved
 * under "levels" and rebuilt the same once that preference is gone; stars against found words; the
 * level cells shown as stored flags open seasons, all unlocked under unlockAll; and the progress
 * text made from a saved word count.
 */
package com.eldenia.slovaizslovaclassic.utils;

import static com.eldenia.slovaizslovaclassic.ProgramB.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.eldenia.slovaizslovaclassic.ProgramB;
import com.eldenia.slovaizslovaclassic.model.LevelData;
import com.eldenia.slovaizslovaclassic.model.LevelWords;
import com.eldenia.slovaizslovaclassic.ui.LevelItem;
import com.eldenia.slovaizslovaclassic.ui.Paging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.game.LevelPager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelsManagerV2Test {

    @Test
    public void levelsAreBuiltFromTheDictionaryOnceAndAlike() {
        ProgramB game = ProgramB.start();
        assertEquals(384, LevelsManagerV2.getLevelCount());
        assertNotNull(game.prefs().getString("levels", null));
        List<String> firstRun = new ArrayList<String>();
        // Samples levels 1, 98, 195 and 292; the next step, 389, is past the last level.
        for (int n = 1; n <= 384; n += 97) {
            LevelData level = LevelsManagerV2.getLevel(n);
            LevelWords words = LevelsManagerV2.loadLevelWords(game.activity, n);
            assertEquals(8, level.getMainWord().length());
            assertTrue(words.getWords().size() >= LevelsManagerV2.wordsFor(n));
            assertTrue(!words.getWords2().isEmpty());
            for (String word : words.getWords()) {
                // Each word must be formable from the main word's letters. The word is the failure
                // message, so a failing assertion names it.
                assertTrue(word, GameDictionary.canFormWord(level.getMainWord().toCharArray(), GameDictionary.findWord(word), false));
            }
            firstRun.add(level.getMainWord() + words.getWords() + words.getWords2());
        }

        // Removing the saved levels before a restart makes the game build them again. Commit
        // writes at once, and equal strings below then show the build repeats itself exactly.
        game.prefs().edit().remove("levels").commit();
        game = ProgramB.start();
        for (int n = 1, i = 0; n <= 384; n += 97, i++) {
            LevelWords words = LevelsManagerV2.loadLevelWords(game.activity, n);
            assertEquals(firstRun.get(i), LevelsManagerV2.getLevel(n).getMainWord() + words.getWords() + words.getWords2());
        }
    }

    @Test
    public void starsFollowTheFoundWords() {
        // Rows are found words and expected stars, with 20 as the third argument. 12, 16 and 20
        // reach 1, 2 and 3 stars, while 11, 15 and 19, each one short of a step, keep the lower
        // count.
        int[][] foundAndStars = {{11, 0}, {12, 1}, {15, 1}, {16, 2}, {19, 2}, {20, 3}};
        for (int[] row : foundAndStars) {
            assertEquals(row[1], new LevelData(5, "повариха", 20, row[0]).getStars());
        }
        // a level with fewer common words than complete it has three stars on completion
        assertEquals(3, new LevelData(5, "повариха", 8, 12).getStars());
    }

    @Test
    public void pagesOpenWithTheMainPartTheSeasonsAndUnlockAll() {
        // Flags are stored before start so the started game sees them. This one alone gives 192
        // cells (6 × 32), and adding "s60" gives 384.
        ProgramB.storedPrefs().edit().putBoolean(PrefKeys.level96Key.key(), true).commit();
        ProgramB game = ProgramB.start();
        assertEquals(6 * 32, game.find(LevelItem.class).size());

        ProgramB.storedPrefs().edit().putBoolean("s60", true).commit();
        game = ProgramB.start();
        assertEquals(12 * 32, game.find(LevelItem.class).size());
        Paging paging = game.find(Paging.class).get(0);
        int[] at = new int[2];
        // lastNavRect is in the Paging view's own coordinates, so the view's window position is
        // added to tap the rectangle's centre.
        paging.getLocationInWindow(at);
        Rect season2 = (Rect) field(paging, "lastNavRect");
        game.tap(at[0] + season2.centerX(), at[1] + season2.centerY());
        assertEquals(6, game.prefs().getInt(PrefKeys.currentPage.key(), 0));

        GameSettings.unlockAll = true;
        game.activity.closeGame();
        for (LevelItem cell : game.find(LevelItem.class)) {
            assertTrue(cell.isUnlocked());
        }
    }

    @Test
    public void progressIsAShareOf1845Words() {
        ProgramB game = ProgramB.start();
        // 92 of 1845 is 4.986…%, shown to two decimals with a comma; 500 is 27.100…%, shown as
        // 27,1 without the trailing zero; 1845 gives 100%.
        int[] words = {92, 500, 1845};
        String[] shown = {"4,99%", "27,1%", "100%"};
        for (int i = 0; i < words.length; i++) {
            game.prefs().edit().putInt("s8", words[i]).commit();
            assertEquals(shown[i], LevelPager.formatProgress(game.prefs()));
        }
    }
}
