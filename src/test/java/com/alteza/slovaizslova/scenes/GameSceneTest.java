/*
 * Plays level 1 of the campaign through ProgramA. Letters are tapped or typed, OK checks the
 * entry, and each result is read back from the toasts and from the level JSON the game saves under
 * "level1". The tests also follow how words and tips change the s10 and s11 preferences. s10
 * starts at five, as the tip test's countdown from four after the first letter shows, and four
 * words raise it to six. The last test starts once from a notification intent and once after that
 * bonus's day has passed.
 */
package com.alteza.slovaizslova.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.alteza.slovaizslova.ProgramA;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.constants.WordType;
import com.alteza.slovaizslova.model.FullLevelNew;
import com.alteza.slovaizslova.ui.menuitem.NextLevelMenuItem;
import com.alteza.slovaizslova.ui.menuitem.WordsList;
import com.alteza.slovaizslova.ui.model.Letter;
import com.alteza.slovaizslova.ui.model.Word;
import com.alteza.slovaizslova.utils.HelperUtils;

import com.google.gson.Gson;

import java.util.List;

import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {

    // GameScene's menu ids
    private static final int LETTER = 10;
    private static final int OK = 101;
    private static final int CLEAR = 102;
    private static final int NO_IDEAS = 103;
    private static final int REGULAR_WORDS = 105;
    private static final int OLD_WORDS = 106;
    private static final int NEXT_LEVEL = 107;

    /**
     * Parses the levels saved in preferences.
     */
    private final Gson gson = new Gson();
    /**
     * Set by openLevel1; every helper below reads it.
     */
    private ProgramA game;

    @Test
    public void wordsAreCheckedSavedAndTwelveOpenTheNextLevel() {
        FullLevelNew level = openLevel1();
        List<String> words = level.getWords();

        // letters do not go into the "УРОВЕНЬ 1" banner
        IMenuItem first = game.items(LETTER).get(0);
        game.tap(first);
        assertTrue(first.isEnabled());
        // After the wait, taps reach the letter: it ends up disabled, a one-letter entry is
        // rejected, and CLEAR enables it again.
        game.waitSeconds(2);
        game.tap(first);
        game.tap(first);
        assertFalse(first.isEnabled());
        game.tapItem(OK);
        assertEquals("Нет такого слова", game.toast());
        game.tap(first);
        game.tapItem(CLEAR);
        assertTrue(first.isEnabled());

        enter(words.get(0));
        assertEquals("Верно!", game.toast());
        // The found word is saved to preferences at once, not only when the level is left.
        assertTrue(saved(1).getOpenedWords().contains(words.get(0)));
        assertTrue(shown(words.get(0)).isVisible());
        enter(words.get(0));
        assertEquals("Это слово уже открыто", game.toast());

        for (int i = 1; i < 4; i++) {
            enter(words.get(i));
        }
        // From five, the fourth word has raised s10 to six, and s11 reads 0.
        assertEquals(6, game.prefs().getInt("s10", 0));
        assertEquals(0, game.prefs().getInt("s11", -1));

        game.tapItem(OLD_WORDS);
        assertEquals(WordType.OLD, game.find(WordsList.class).get(0).getCurrentWordType());
        game.tapItem(REGULAR_WORDS);
        assertEquals(WordType.REGULAR, game.find(WordsList.class).get(0).getCurrentWordType());

        // Tapping a found word's text opens that word's page as a VIEW intent.
        game.tap(shown(words.get(0)));
        assertEquals("http://poiskslov.com/word/" + words.get(0) + "/",
                shadowOf(game.activity).getNextStartedActivity().getData().toString());

        for (int i = 4; i < 11; i++) {
            enter(words.get(i));
        }
        // NextLevelMenuItem's state counts the words still needed: 1 after eleven, 0 after the
        // twelfth.
        assertEquals(1, nextLevel().getState());
        enter(words.get(11));
        assertEquals("Уровень пройден!", game.toast());
        assertEquals(0, nextLevel().getState());

        game.tapItem(NEXT_LEVEL);
        game.waitSeconds(2);
        // The first letter button of level 2 is the upper-cased first letter of that level's main
        // word.
        assertEquals(saved(2).getMainWord().substring(0, 1).toUpperCase(), game.items(LETTER).get(0).getUserData());
        game.back();
        assertTrue(game.scene() instanceof LevelsScene);
        assertEquals(12, saved(1).getOpenedWords().size());
    }

    @Test
    public void atNineTipsAFoundWordAddsNoTip() {
        ProgramA.start();
        // Seeded before the game that reads these values is started.
        ProgramA.storedPrefs().edit().putInt("s10", 9).putInt("s11", 3).commit();
        FullLevelNew level = openLevel1();
        game.waitSeconds(2);
        enter(level.getWords().get(0));
        assertEquals(9, game.prefs().getInt("s10", 0));
        // At nine, a found word neither adds a tip nor moves s11 from 3.
        assertEquals(3, game.prefs().getInt("s11", 0));
    }

    @Test
    public void aTipOpensALetterAndAWordWithAllLettersOpenedIsFound() {
        FullLevelNew level = openLevel1();
        String word = level.getWords().get(2);
        game.waitSeconds(2);
        Word hidden = null;
        for (Word w : game.find(WordsList.class).get(0).getAllWords()) {
            // Keeps the last Word whose text matches the chosen level word.
            hidden = word.equals(w.getWord()) ? w : hidden;
        }
        game.tapItem(NO_IDEAS);
        for (int i = 0; i < word.length(); i++) {
            // Child 0 is the word's text; tapping it in tip mode opens a dialog with one button
            // per letter.
            game.tap((ITouchArea) hidden.getChildByIndex(0));
            ViewGroup letters = (ViewGroup) game.dialog().findViewById(
                    game.activity.getResources().getIdentifier("letters_container", "id", game.activity.getPackageName()));
            assertEquals(word.length(), letters.getChildCount());
            letters.getChildAt(i).performClick();
            game.waitSeconds(0.1f);
            // Each opened letter costs one: four after the first letter, zero after the fifth.
            assertEquals(4 - i, game.prefs().getInt("s10", 0));
            // Letters sit from child index 2 onward, so letter i is child 2 + i.
            assertTrue(((Letter) hidden.getChildByIndex(2 + i)).isLetterOpened());
        }
        assertTrue(saved(1).getOpenedWords().contains(word));
        // Opening every letter counts as finding the word, so one word found leaves 11 needed.
        assertEquals(11, nextLevel().getState());
    }

    @Test
    public void withTheNotificationsBonusEveryWordGivesATipAndAfterItsDayEveryFourth() {
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("NAVIGATE_FROM_GAME_EVENT", true);
        List<String> words = openLevel1(ProgramA.start(fromNotification)).getWords();
        game.waitSeconds(2);
        // With the bonus, every word adds one: 5 becomes 6, then 7.
        for (int i = 0; i < 2; i++) {
            enter(words.get(i));
            assertEquals(6 + i, game.prefs().getInt("s10", 0));
        }

        // Setting s26 to yesterday ends the bonus for the next start.
        game.prefs().edit().putInt("s26", HelperUtils.getCurrentDay() - 1).commit();
        openLevel1(ProgramA.start());
        game.waitSeconds(2);
        for (int i = 2; i < 5; i++) {
            enter(words.get(i));
        }
        // Three more words leave s10 at 7; the fourth since the bonus ended makes it 8.
        assertEquals(7, game.prefs().getInt("s10", 0));
        enter(words.get(5));
        assertEquals(8, game.prefs().getInt("s10", 0));
    }

    private FullLevelNew openLevel1() {
        return openLevel1(ProgramA.start());
    }

    /**
     * Cancels sign-in, taps menu item 1, then taps the first level button.
     */
    private FullLevelNew openLevel1(ProgramA started) {
        game = started;
        game.click("cancel_button");
        game.tapItem(1);
        game.tap(game.items(0).get(0));
        return saved(1);
    }

    private void enter(String word) {
        game.typeWord(word);
        game.tapItem(OK);
    }

    /**
     * A level that was never saved reads as "", which Gson parses to null.
     */
    private FullLevelNew saved(int number) {
        return gson.fromJson(game.prefs().getString("level" + number, ""), FullLevelNew.class);
    }

    private Text shown(String word) {
        for (Word w : game.find(WordsList.class).get(0).getAllWords()) {
            if (word.equals(w.getWord())) {
                return (Text) w.getChildByIndex(0);
            }
        }
        // The message names the word that is not listed.
        throw new AssertionError(word);
    }

    private NextLevelMenuItem nextLevel() {
        return (NextLevelMenuItem) game.items(NEXT_LEVEL).get(0);
    }
}
