/*
 * Robolectric tests that play the word game through ProgramB as a player would. A test opens a
 * level from the level list, taps letter buttons and submits, then checks toasts, Word views,
 * stored preferences and the autosave file. Each test starts its own ProgramB. Some first commit
 * found words or preference values, which the next start reads. The helpers at the end find views
 * by the current scene's private field names, find letter buttons by their tag, and run the looper
 * while levels or meanings are built off the UI thread. They also read dialog messages and toasts
 * through Robolectric shadows.
 */
package app.game;

import static com.eldenia.slovaizslovaclassic.ProgramB.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowInstrumentation;

import com.eldenia.slovaizslovaclassic.ProgramB;
import com.eldenia.slovaizslovaclassic.model.LevelData;
import com.eldenia.slovaizslovaclassic.model.LevelWords;
import com.eldenia.slovaizslovaclassic.ui.AutoDisabledItem;
import com.eldenia.slovaizslovaclassic.ui.BitmapView;
import com.eldenia.slovaizslovaclassic.ui.HintView;
import com.eldenia.slovaizslovaclassic.ui.LevelItem;
import com.eldenia.slovaizslovaclassic.ui.NextLevelItem;
import com.eldenia.slovaizslovaclassic.ui.StarView;
import com.eldenia.slovaizslovaclassic.ui.Word;
import com.eldenia.slovaizslovaclassic.ui.WordView;
import com.eldenia.slovaizslovaclassic.utils.BillingManager;
import com.eldenia.slovaizslovaclassic.utils.EventHelper;
import com.eldenia.slovaizslovaclassic.utils.GameDictionary;
import com.eldenia.slovaizslovaclassic.utils.LevelsManagerV2;
import com.eldenia.slovaizslovaclassic.utils.PrefKeys;
import com.eldenia.slovaizslovaclassic.utils.WordStorage;
import com.eldenia.slovaizslovaclassic.utils.Strings;
import com.google.android.gms.games.Games;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import servers.DictionaryServer;

/**
 * Native graphics mode runs bitmap and canvas work through real graphics code instead of no-op
 * stubs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelScreenTest {

    @Test
    public void aLevelIsPlayedWordByWordUntilItIsCompleted() {
        ProgramB game = ProgramB.start();
        // open taps the level, waits for its scene and then gives it one more second before any
        // letter is tapped.
        LevelScreen level = open(game, 1);
        LevelWords words = LevelsManagerV2.loadLevelWords(game.activity, 1);
        String first = words.getWords().get(0);

        // each letter serves once a try; clear gives them back
        tapLetters(game, first.substring(0, 2));
        // Typed letters appear upper-cased in the input field, and the button of a letter already
        // used is disabled.
        assertEquals(first.substring(0, 2).toUpperCase(), input(game).getText());
        assertFalse(letter(game, first.substring(0, 1), true).isItemEnabled());
        game.tap(view(game, "clearButton"));
        assertEquals("", input(game).getText());
        // After clear, no disabled button with that letter is left: letter with used = true finds
        // none and returns null.
        assertNull(letter(game, first.substring(0, 1), true));

        enter(game, first);
        // toasted resets the toast log after each check, so every check sees only the last step.
        // Here the accepted word also toasts one added tip.
        assertTrue(toasted(Strings.wordAccepted, String.format(Strings.tipsAdded, 1)));
        assertFalse(word(game, first).isHidden());
        // Words found on level 1 are stored under "opened1".
        assertTrue(game.prefs().getString("opened1", "").contains(first));
        enter(game, first);
        assertTrue(toasted(Strings.wordAlreadyGuessed));
        // The main word's first three letters are not a word of this level. They bring a rejection
        // toast and the add-to-dictionary question, which game.back() then closes.
        enter(game, level.getMainWord().substring(0, 3));
        assertTrue(toasted(Strings.wordNotAccepted));
        game.back();

        // the rare words' page, behind its arrow
        String rare = words.getWords2().get(0);
        // Rare words (getWords2) sit on a second page. Tapping the arrow shows them and hides the
        // common words.
        assertFalse(word(game, rare).isShown());
        game.tap(view(game, "nextPageButton"));
        assertTrue(word(game, rare).isShown());
        assertFalse(word(game, first).isShown());

        // the level completes at its word count: a star, the next level's counter at 0, the autosave
        List<String> all = words.getWords();
        // The first word is already found, so indexes 1 to wordsFor(1) - 1 bring the count to
        // exactly wordsFor(1), the point at which the level completes. If wordsFor(1) were 10,
        // these are indexes 1 to 9.
        for (int i = 1; i < LevelsManagerV2.wordsFor(1); i++) {
            enter(game, all.get(i));
        }
        assertTrue(toasted(Strings.levelCompleted));
        assertEquals(1, game.find(StarView.class).get(0).getStarsCount());
        // A completed level shows 0 on the next-level counter. One word short, it shows 1, as the
        // next test checks.
        assertEquals(0, game.find(NextLevelItem.class).get(0).getCounter());
        assertTrue(new File(game.activity.getFilesDir(), "autosave_slova_iz_slova").exists());

        // two stars halfway to all common words, three with all of them; an eight-letter word is an achievement
        LevelData data = LevelsManagerV2.getLevel(1);
        // After each remaining common word the expected stars are worked out from the level data:
        // 3 at or above the three-star count, 2 at or above the two-star count, else 1.
        for (int i = LevelsManagerV2.wordsFor(1); i < all.size(); i++) {
            enter(game, all.get(i));
            assertEquals(data.getOpenedWordsCount() >= data.getThreeStarsOpenedWordsCount() ? 3
                    : data.getOpenedWordsCount() >= data.getTwoStarsOpenedWordsCount() ? 2 : 1, game.find(StarView.class).get(0).getStarsCount());
        }
        assertEquals(3, game.find(StarView.class).get(0).getStarsCount());
        // Games.Achievements.unlocked collects the ids unlocked so far, and both of these must be
        // among them.
        assertTrue(Games.Achievements.unlocked.containsAll(List.of("ACHIEVEMENT_ID_1", "ACHIEVEMENT_ID_5")));
    }

    @Test
    public void theLevelControlChangesLevelsAndHomeGoesBackToTheLevelsPage() {
        // One word short of completing level 1, committed before the game starts.
        List<String> words = found(1, LevelsManagerV2.wordsFor(1) - 1);
        ProgramB game = ProgramB.start();
        open(game, 1);
        NextLevelItem next = game.find(NextLevelItem.class).get(0);
        // One word short, the control counts 1 and tapping it leaves level 1 open.
        assertEquals(1, next.getCounter());
        game.tap(next);
        assertEquals(1, ((LevelScreen) game.scene()).getLevelNumber());

        // words.size() is wordsFor(1) - 1, which is the index of the first word not yet found, so
        // this entry completes the level.
        enter(game, LevelsManagerV2.loadLevelWords(game.activity, 1).getWords().get(words.size()));
        game.tap(next);
        // The next level is built off the UI thread, so the test polls with until instead of
        // asserting at once.
        until(game, () -> ((LevelScreen) game.scene()).getLevelNumber() == 2);
        assertEquals(2, ((LevelScreen) game.scene()).getLevelNumber());
        game.tap(previousLevel(game));
        until(game, () -> ((LevelScreen) game.scene()).getLevelNumber() == 1);
        assertEquals(1, ((LevelScreen) game.scene()).getLevelNumber());

        game.tap(view(game, "homeButton"));
        assertTrue(game.scene() instanceof LevelPager);
        // Home goes back to the level list on its first page.
        assertEquals(0, field(game.scene(), "currentPage"));
    }

    @Test
    public void theHintButtonCountsDownThenShowsHiddenWordsMeanings() {
        ProgramB game = ProgramB.start();
        open(game, 1);
        HintView hint = (HintView) view(game, "hintButton");
        game.tap(hint);
        assertTrue(toasted(Strings.hintNotReady));
        // On level 1 the hint countdown is 20 seconds, so 20 seconds of looper time make the
        // button ready.
        game.waitSeconds(20);
        assertTrue(hint.isReady());

        // each hint is a hidden word's meaning, kept as pending; then the ones given are listed again
        int hinted = 0;
        // Counts the hidden words that have a meaning. The loop below expects one hint per such
        // word.
        for (Word word : game.find(Word.class)) {
            hinted += word.hasHint() ? 1 : 0;
        }
        assertTrue(hinted > 0);
        for (int i = 1; i <= hinted; i++) {
            game.tap(hint);
            assertEquals(Strings.hintLabel, game.dialogTitle());
            // Each hint adds its word to the comma-separated "hints1" list. After the i-th tap it
            // holds i entries, with the newest last.
            String[] pending = game.prefs().getString("hints1", "").split(",");
            assertEquals(i, pending.length);
            assertTrue(message(game).contains(GameDictionary.getHint(pending[i - 1])));
            if (i == 1) {
                // behind the link (and the ad gate): the word's first letter
                TextView text = (TextView) shadowOf((AlertDialog) game.dialog()).getView();
                ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
                // Two seconds of looper time let the reveal finish. The message then ends with the
                // word's first letter, upper-cased.
                game.waitSeconds(2);
                assertTrue(message(game).endsWith(Html.fromHtml(String.format(Strings.startsWithLetter, pending[0].substring(0, 1).toUpperCase())).toString()));
            }
            game.back();
        }
        // Once every hint has been given, another tap lists them again under the all-hints-shown
        // text.
        game.tap(hint);
        assertTrue(message(game).startsWith(Strings.allHintsShown));
    }

    @Test
    public void tipsOpenLettersAndTheNoTipsDialogBringsMore() {
        // The tips count, kept under "s10", is set to 3 before the start.
        ProgramB.storedPrefs().edit().putInt("s10", 3).commit();
        ProgramB game = ProgramB.start();
        open(game, 1);
        List<String> words = LevelsManagerV2.loadLevelWords(game.activity, 1).getWords();
        // The level's last common word. In tips mode each tap on it opens one more letter.
        String word = words.get(words.size() - 1);
        game.tap(view(game, "tipsButton"));
        // Each tap before the last costs one tip, so the count reads 3 - i.
        for (int i = 1; i < word.length(); i++) {
            game.tap(word(game, word));
            assertEquals(3 - i, game.prefs().getInt("s10", -1));
        }
        // the last tip opens the whole word: it is found, and on level 1 that earns a free tip
        game.tap(word(game, word));
        assertFalse(word(game, word).isHidden());
        assertTrue(game.prefs().getString("opened1", "").contains(word));
        assertEquals(1, game.prefs().getInt("s10", -1));

        // at 0 tips: a video (+1), a share (+2 once in 24 hours), a rating (+5 once), a purchase (unpaid)
        game.prefs().edit().putInt("s10", 0).commit();
        // At zero tips, a tap on a word brings the get-hints dialog instead of opening a letter.
        game.tap(word(game, words.get(0)));
        assertEquals(Strings.getHints, game.dialogTitle());
        game.click("watch_video_button");
        assertEquals(1, game.prefs().getInt("s10", -1));
        // noTipsDialog sets the count back to 0 before each share, so the stored count equals that
        // share's reward: 2 the first time, 0 the second time within 24 hours.
        for (int reward : new int[] {2, 0}) {
            noTipsDialog(game).click("share_with_friends_button");
            returnResult(game);
            assertEquals(reward, game.prefs().getInt("s10", -1));
        }
        noTipsDialog(game).click("rate_app_button");
        returnResult(game);
        assertEquals(5, game.prefs().getInt("s10", -1));
        noTipsDialog(game);
        // Once the app has been rated, the rating row is hidden.
        assertFalse(game.dialog().findViewById(com.alteza.slovaizslova.R.id.rate_app_item).isShown());
        game.click("buy_tips_button");
        // The purchase is never completed here, so the count stays at 0.
        assertEquals(0, game.prefs().getInt("s10", -1));
    }

    @Test
    public void aFoundWordsMeaningComesFromTheOnlineDictionary() throws IOException {
        ProgramB game = ProgramB.start();
        open(game, 1);
        List<String> words = LevelsManagerV2.loadLevelWords(game.activity, 1).getWords();
        String withMeaning = null;
        String without = null;
        // Picks the first word with a local meaning and the first word without one.
        for (String word : words) {
            if (GameDictionary.findWord(word).hint.isEmpty()) {
                without = without == null ? word : without;
            } else {
                withMeaning = withMeaning == null ? word : withMeaning;
            }
        }
        enter(game, withMeaning);
        enter(game, without);
        // A local HTTP server over the game's asset folder answers meaning lookups. It is stopped
        // in finally, so the check after the block finds no server.
        HttpServer server = DictionaryServer.start(Paths.get("src/main/assets/slovaizslova"));
        try {
            game.tap(word(game, withMeaning));
            // Meanings are fetched off the UI thread, so the test waits for the dialog.
            until(game, () -> game.dialog() != null);
            assertEquals(String.format(Strings.meaningOfWord, withMeaning), game.dialogTitle());
            assertEquals(GameDictionary.getHint(withMeaning), message(game));
            game.back();
            game.tap(word(game, without));
            until(game, () -> game.dialog() != null);
            assertEquals(Strings.wordNotInOnline, message(game));
            game.back();
        } finally {
            server.stop(0);
        }
        // With the server stopped, the same lookup reports that the online dictionary cannot be
        // reached.
        game.tap(word(game, withMeaning));
        until(game, () -> game.dialog() != null);
        assertEquals(Strings.noOnlineDictionaryAccess, message(game));
    }

    @Test
    public void anEndlessLevelIsPlayedAsANumberedOne() {
        ProgramB game = ProgramB.start();
        List<BitmapView> views = game.find(BitmapView.class);
        // The last BitmapView on the start scene opens endless mode. The main word is typed into
        // the "edit" field and confirmed with button1.
        game.tap(views.get(views.size() - 1));
        game.type("edit", "программа");
        game.click("button1");
        game.waitSeconds(1);
        String word = LevelsManagerV2.loadEndlessWords(game.activity, "программа").getWords().get(0);
        enter(game, word);
        assertTrue(toasted(Strings.wordAccepted));
        assertFalse(word(game, word).isHidden());
        // Words found in endless mode are stored under "opened-1", the level number being -1.
        assertTrue(game.prefs().getString("opened-1", "").contains(word));

        // its level control's button asks for another main word
        for (AutoDisabledItem item : game.find(AutoDisabledItem.class)) {
            // On a numbered level the untagged item is the previous-level button. In endless mode
            // it brings the dialog that asks for a new main word.
            if (item.getTag() == null) {
                game.tap(item);
            }
        }
        assertEquals(Strings.endlessMode, game.dialogTitle());
    }

    @Test
    public void aWordTheLevelLacksCanBeAddedToTheDictionary() {
        ProgramB game = ProgramB.start();
        LevelScreen level = open(game, 1);
        String guess = level.getMainWord().substring(0, 3);
        enter(game, guess);
        assertEquals(Strings.addPrefix + guess + " " + Strings.toDictionaryQuestion, game.dialogTitle());
        // button1 is the dialog's positive button.
        game.click("button1");
        assertFalse(word(game, guess).isHidden());
        assertTrue(game.prefs().getString("opened1", "").contains(guess));
        assertTrue(GameDictionary.isValidWord(guess));
        // The added word is the first entry of the stored "ru" word list.
        assertEquals(guess, WordStorage.loadWords(game.activity, "ru").get(0).word);
        // the level keeps it while the game runs
        assertTrue(LevelsManagerV2.loadLevelWords(game.activity, 1).getOpenedWords().contains(guess));

        // the level keeps it after a start
        game = ProgramB.start();
        // After a new start the reloaded level still lists the word as found.
        assertTrue(LevelsManagerV2.loadLevelWords(game.activity, 1).getOpenedWords().contains(guess));
    }

    @Test
    public void theRatePopupAndTheRemoveAdsOfferComeAtTheirTimes() throws InterruptedException {
        // Levels 1 to 3 are complete and level 4 is one word short, so the next entry completes
        // the fourth level and brings the rate question.
        for (int n = 1; n <= 3; n++) {
            found(n, LevelsManagerV2.wordsFor(n));
        }
        List<String> words = found(4, LevelsManagerV2.wordsFor(4) - 1);
        ProgramB game = ProgramB.start();
        open(game, 4);
        enter(game, LevelsManagerV2.loadLevelWords(game.activity, 4).getWords().get(words.size()));
        assertEquals(Strings.likeGameQuestion, game.dialogTitle());
        // Yes to liking the game, then yes to rating it. returnResult then answers the store
        // activity that was started.
        game.click("button1");
        game.click("button1");
        returnResult(game);
        // After the rating the tips count is 9 and the flag "s12" is set.
        assertEquals(9, game.prefs().getInt("s10", -1));
        assertTrue(game.prefs().getBoolean("s12", false));

        // the offer comes on its day, soon after an ad, then not until 14 days later
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // -1 means no earlier offer. The offer shows, and today's day of the year is stored in
        // "s84".
        assertTrue(offered(game, -1));
        assertEquals(today, game.prefs().getInt("s84", -1));
        // A last offer dated today still shows the offer, one dated yesterday does not, and one
        // dated 15 days back shows it again, past the 14-day gap.
        assertTrue(offered(game, today));
        assertFalse(offered(game, today - 1));
        assertTrue(offered(game, today - 15));
        game.click("button1");
        // Accepting starts a purchase that is never completed, so ads stay enabled.
        assertFalse(BillingManager.adsDisabled);
    }

    @Test
    public void theFreeTipCounterAndTheHintTimeFollowTheLevel() {
        // Levels 1 to 8 are complete so level 9 can be opened, with 8 tips stored.
        for (int n = 1; n <= 8; n++) {
            found(n, LevelsManagerV2.wordsFor(n));
        }
        ProgramB.storedPrefs().edit().putInt("s10", 8).commit();
        ProgramB game = ProgramB.start();
        open(game, 9);
        // 30 s (20 on levels up to 8, 60 after 32), less the second the level's title showed
        int secondsLeft = (Integer) field(view(game, "hintButton"), "secondsLeft");
        assertTrue(secondsLeft > 20 && secondsLeft < 30);
        List<String> words = LevelsManagerV2.loadLevelWords(game.activity, 9).getWords();
        // The expected tips count after each of the first four words. The added-tip toast is
        // expected only after the second and the fourth.
        int[] tips = {8, 9, 9, 9};
        for (int i = 0; i < tips.length; i++) {
            enter(game, words.get(i));
            assertEquals(tips[i], game.prefs().getInt("s10", -1));
            assertEquals(i % 2 == 1, toasted(String.format(Strings.tipsAdded, 1)));
        }
    }

    @Test
    public void level96CompletesTheMainPartAndOpensTheBonusPages() {
        ProgramB game = ProgramB.start();
        SharedPreferences.Editor editor = game.prefs().edit();
        // Levels 1 to 95 get exactly their word count and level 96 one word fewer, all through one
        // editor that is committed below.
        for (int n = 1; n <= 96; n++) {
            List<String> words = LevelsManagerV2.loadLevelWords(game.activity, n).getWords();
            LevelsManagerV2.saveOpenedWords(editor, n, new HashSet<String>(words.subList(0, LevelsManagerV2.wordsFor(n) - (n == 96 ? 1 : 0))));
        }
        editor.putInt(PrefKeys.currentPage.key(), 2).commit();
        game = ProgramB.start();
        open(game, 96);
        // Index wordsFor(96) - 1 is the one word of level 96 not yet saved, so this entry
        // completes it.
        enter(game, LevelsManagerV2.loadLevelWords(game.activity, 96).getWords().get(LevelsManagerV2.wordsFor(96) - 1));
        assertEquals(Strings.congratulations, game.dialogTitle());
        assertEquals(Html.fromHtml(Strings.mainPartCompleted).toString(), message(game));
        // Completing the main part raises the page count to 6 and sets the level-96 flag.
        assertEquals(6, LevelsManagerV2.pageCount);
        assertTrue(game.prefs().getBoolean(PrefKeys.level96Key.key(), false));
    }

    @Test
    public void withAllWordsOnOnePageTheRareWordsShowWithTheCommonOnes() {
        // "s79" set to true before the start puts all words on one page.
        ProgramB.storedPrefs().edit().putBoolean("s79", true).commit();
        ProgramB game = ProgramB.start();
        open(game, 1);
        // In this mode the scene has no next-page arrow, so its field stays null.
        assertNull(field(game.scene(), "nextPageButton"));
        for (String word : LevelsManagerV2.loadLevelWords(game.activity, 1).getWords2()) {
            assertTrue(word(game, word).isShown());
        }
    }

    /** Stores the first count common words of the level as found, before a start. */
    static List<String> found(int number, int count) {
        // A game is started only to reach the activity and the preferences. The commit lets the
        // test's next start read the words.
        ProgramB game = ProgramB.start();
        // subList is a view of the first count words, copied into a HashSet before saving.
        List<String> words = LevelsManagerV2.loadLevelWords(game.activity, number).getWords().subList(0, count);
        SharedPreferences.Editor editor = game.prefs().edit();
        LevelsManagerV2.saveOpenedWords(editor, number, new HashSet<String>(words));
        editor.commit();
        return words;
    }

    static AutoDisabledItem previousLevel(ProgramB game) {
        // Letter buttons carry their letter as tag, so the untagged AutoDisabledItem is taken as
        // the level control's previous-level button.
        for (AutoDisabledItem item : game.find(AutoDisabledItem.class)) {
            if (item.getTag() == null) {
                return item;
            }
        }
        throw new AssertionError("no previous-level button");
    }

    static String message(ProgramB game) {
        CharSequence message = shadowOf((AlertDialog) game.dialog()).getMessage();
        // Dialogs built around a custom view have no plain message, so the text of that TextView
        // is read instead.
        if (message == null || message.length() == 0) {
            message = ((TextView) shadowOf((AlertDialog) game.dialog()).getView()).getText();
        }
        return message.toString();
    }

    static ProgramB noTipsDialog(ProgramB game) {
        // Forces zero tips so that the tips button brings the get-hints dialog. It returns the
        // same game so a click can follow.
        game.prefs().edit().putInt("s10", 0).commit();
        game.tap(view(game, "tipsButton"));
        assertEquals(Strings.getHints, game.dialogTitle());
        return game;
    }

    /** The activity started for a result comes back; rewards follow 5 s later. */
    static void returnResult(ProgramB game) {
        // Takes the next activity started for a result and answers it with RESULT_OK and no data.
        // Six seconds of looper time cover the five-second delay before the reward.
        ShadowActivity.IntentForResult started = shadowOf(game.activity).getNextStartedActivityForResult();
        shadowOf(game.activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        game.waitSeconds(6);
    }

    /** Whether the offer shows after an ad, with the last one on that day of the year (-1: never). */
    static boolean offered(ProgramB game, int day) throws InterruptedException {
        if (game.dialog() != null) {
            game.back();
        }
        // Stores the day of the last offer together with the current year, so the day counts as
        // one of this year.
        game.prefs().edit().putInt("s84", day).putInt("s85", Calendar.getInstance().get(Calendar.YEAR)).commit();
        // An ad marked as just shown, followed by a pause and a resume of the activity, is what
        // leads to the offer check here.
        EventHelper.lastAdTime = System.currentTimeMillis();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(game.activity);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(game.activity);
        // lastAdTime is wall-clock milliseconds, so real time has to pass as well. A short looper
        // run then delivers any dialog.
        Thread.sleep(2500);
        game.waitSeconds(0.1f);
        return Strings.removeAdsQuestion.equals(game.dialogTitle());
    }

    /** Whether these toasts showed since the last check. */
    static boolean toasted(String... texts) {
        // Every text must have been shown, and the toast log is cleared whatever the result.
        boolean shown = true;
        for (String text : texts) {
            shown &= ShadowToast.showedToast(text);
        }
        ShadowToast.reset();
        return shown;
    }

    static LevelScreen open(ProgramB game, int number) {
        // Level items are found in level order, so level n sits at index n - 1.
        game.tap(game.find(LevelItem.class).get(number - 1));
        until(game, () -> game.scene() instanceof LevelScreen);
        game.waitSeconds(1);
        return (LevelScreen) game.scene();
    }

    /** Lets the looper run until the condition holds: a level or a meaning is made off the UI thread. */
    static void until(ProgramB game, BooleanSupplier condition) {
        // At most 500 rounds of 20 ms, about 10 seconds. On timeout it returns without failing and
        // leaves the caller's assertion to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // waitSeconds(0) runs the looper tasks that are already due.
            game.waitSeconds(0);
        }
    }

    static View view(ProgramB game, String name) {
        // Reads a private field of the current scene by name, so renaming that field breaks the
        // test.
        return (View) field(game.scene(), name);
    }

    static WordView input(ProgramB game) {
        return (WordView) view(game, "inputField");
    }

    static AutoDisabledItem letter(ProgramB game, String letter, boolean used) {
        for (AutoDisabledItem button : game.find(AutoDisabledItem.class)) {
            // Matches the upper-cased letter against the tag and the wanted state: used means
            // disabled. Returns null when no button matches.
            if (letter.toUpperCase().equals(button.getTag()) && button.isItemEnabled() != used) {
                return button;
            }
        }
        return null;
    }

    static void tapLetters(ProgramB game, String word) {
        for (int i = 0; i < word.length(); i++) {
            // Each letter takes the first enabled button that carries it, so a repeated letter
            // uses a second button.
            game.tap(letter(game, word.substring(i, i + 1), false));
        }
    }

    /** Taps the word's letters and submits it. */
    static void enter(ProgramB game, String word) {
        tapLetters(game, word);
        game.tap(view(game, "submitButton"));
    }

    static Word word(ProgramB game, String text) {
        for (Word word : game.find(Word.class)) {
            // Throws instead of returning null, so a missing word fails with its text.
            if (word.getWord().equals(text)) {
                return word;
            }
        }
        throw new AssertionError("no word " + text);
    }
}
