/*
 * Seeds saved levels and experience through one start of ProgramA, then starts it again to check
 * what the levels screen makes of them. The checks cover the rank dialog, the experience and
 * percentage texts, and which of the 96 level buttons are open. They then swipe to the second page
 * and confirm that an open level starts with its main word's letters.
 */
package com.alteza.slovaizslova.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alteza.slovaizslova.ProgramA;
import com.alteza.slovaizslova.model.FullLevelNew;
import com.alteza.slovaizslova.ui.menuitem.LevelMenuItem;

import com.google.gson.Gson;

import java.util.List;

import org.andengine.entity.scene.menu.item.IMenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsSceneTest {

    private static final int START_COMPANY = 1;
    private static final int LEVEL_BUTTON = 0;
    private static final int DYNAMIC_CHAR_BUTTON = 10;

    private final Gson gson = new Gson();

    @Test
    public void levelsOpenInTurnPagesSwipeAndAnOpenLevelStarts() {
        ProgramA.start();
        // Stores levels 1 and 32 with 12 and 16 words found.
        ProgramA.storeFound(1, 12);
        ProgramA.storeFound(32, 16);
        // Read before the game starts, so the letter buttons can later be checked against level
        // 33's main word.
        FullLevelNew level33 = gson.fromJson(ProgramA.storedPrefs().getString("level33", null), FullLevelNew.class);
        ProgramA.storedPrefs().edit().putInt("s8", 964).putLong("exp_scores", 150).commit();

        // A fresh start reads the seeded preferences.
        ProgramA game = ProgramA.start();
        game.click("cancel_button");
        game.tapItem(START_COMPANY);
        assertTrue(game.scene() instanceof LevelsScene);
        assertEquals("Новый ранг!", game.dialogTitle());
        game.click("ok_button");
        assertTrue(game.texts().contains("ОЧКИ ОПЫТА: 150 (НОВИЧОК)"));
        assertTrue(game.texts().contains("50.02%"));

        List<IMenuItem> levels = game.items(LEVEL_BUTTON);
        // Buttons are in level order, so level n sits at index n - 1, as state() relies on.
        assertEquals(96, levels.size());
        // level 1 done with one star opens level 2 only; level 32 with two stars opens page 2, not page 3
        int[] expected = {2, 1, 0, 0};
        int[] numbers = {1, 2, 3, 32};
        for (int i = 0; i < numbers.length; i++) {
            assertEquals("level " + numbers[i], expected[i], state(levels, numbers[i]));
        }
        // Level 33, the first on the second page, is open; level 65, on the third page, stays
        // locked.
        assertEquals(1, state(levels, 33));
        assertEquals(0, state(levels, 65));

        // Dragging left by 300 px moves the page container to x -800, one page over.
        game.swipe(600, 475, -300);
        assertEquals(-800, game.scene().getChildScene().getX(), 0);
        // Index 33 is level 34, which leaves the levels screen up; index 32 is level 33, which
        // starts the level.
        game.tap(levels.get(33));
        assertTrue(game.scene() instanceof LevelsScene);
        game.tap(levels.get(32));
        assertTrue(game.scene() instanceof GameScene);
        StringBuilder letters = new StringBuilder();
        for (IMenuItem letter : game.items(DYNAMIC_CHAR_BUTTON)) {
            letters.append(letter.getUserData());
        }
        // The letter buttons spell the main word in upper case.
        assertEquals(level33.getMainWord().toUpperCase(), letters.toString());
    }

    private static int state(List<IMenuItem> levels, int number) {
        return ((LevelMenuItem) levels.get(number - 1)).getState();
    }
}
