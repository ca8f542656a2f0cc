/*
 * Runs one word-building round in which the player forms words from the letters of a main word,
 * started as a numbered level, as an endless level for a given main word, or as a timed
 * multiplayer round with player scores. The constructors only load LevelData and LevelWords and
 * call initLevel; createContentView then builds the views in a fixed order: buildField sets
 * headerBottom and centerX, layoutLetterButtons sets wordAreaHeight, loadOpenedLetters builds the
 * word buttons from those values and sets wordsStartY, and setupPageArrows reads wordsStartY.
 * Letter taps fill inputField, the submit button checks the text against both word lists, and
 * markWordFound reveals matching buttons through onWordOpened. In single player, onWordOpened also
 * stores progress, tips, stars and achievements. wordGroups (pages, then columns, then buttons) is
 * shared by hint picking, tips mode, paging and page rebuilds.
 */
package app.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.model.DictionaryWordData;
import com.eldenia.slovaizslovaclassic.model.LevelData;
import com.eldenia.slovaizslovaclassic.model.LevelWords;
import com.eldenia.slovaizslovaclassic.utils.AnalyticsLogger;
import com.eldenia.slovaizslovaclassic.utils.DictionaryTask;
import com.eldenia.slovaizslovaclassic.utils.EventHelper;
import com.eldenia.slovaizslovaclassic.utils.Logger;
import com.eldenia.slovaizslovaclassic.utils.GameBitmaps;
import com.eldenia.slovaizslovaclassic.utils.GameDictionary;
import com.eldenia.slovaizslovaclassic.utils.LayoutUtil;
import com.eldenia.slovaizslovaclassic.utils.LevelsManagerV2;
import com.eldenia.slovaizslovaclassic.utils.Strings;
import com.eldenia.slovaizslovaclassic.utils.LengthComparator;
import com.eldenia.slovaizslovaclassic.utils.OpenedLettersStore;
import com.eldenia.slovaizslovaclassic.utils.RateHelper;
import com.eldenia.slovaizslovaclassic.utils.RemoteConfigLoader;
import com.eldenia.slovaizslovaclassic.utils.HintRewards;
import com.eldenia.slovaizslovaclassic.utils.ProgressStore;
import com.eldenia.slovaizslovaclassic.utils.SeasonalChecker;
import com.eldenia.slovaizslovaclassic.utils.WordGrouper;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePreferences;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;
import com.eldenia.slovaizslovaclassic.ui.dialogs.Dialogs;
import com.eldenia.slovaizslovaclassic.ui.dialogs.Effects;
import com.eldenia.slovaizslovaclassic.ui.dialogs.Feedback;
import com.eldenia.slovaizslovaclassic.ui.dialogs.Popups;
import com.eldenia.slovaizslovaclassic.utils.PrefKeys;
import com.eldenia.slovaizslovaclassic.utils.PreferenceKey;
import com.eldenia.slovaizslovaclassic.model.PlayerInfo;
import com.eldenia.slovaizslovaclassic.utils.ResultsSaver;

import com.eldenia.slovaizslovaclassic.ui.AutoDisabledItem;
import com.eldenia.slovaizslovaclassic.ui.BackgroundLayout;
import com.eldenia.slovaizslovaclassic.ui.BadgeView;
import com.eldenia.slovaizslovaclassic.ui.BitmapView;
import com.eldenia.slovaizslovaclassic.ui.CellStyle;
import com.eldenia.slovaizslovaclassic.ui.Callback;
import com.eldenia.slovaizslovaclassic.ui.ClickAction;
import com.eldenia.slovaizslovaclassic.ui.HintView;
import com.eldenia.slovaizslovaclassic.ui.LevelControl;
import com.eldenia.slovaizslovaclassic.ui.NoIdeasItem;
import com.eldenia.slovaizslovaclassic.ui.ScoreView;
import com.eldenia.slovaizslovaclassic.ui.StarView;
import com.eldenia.slovaizslovaclassic.ui.TimerView;
import com.eldenia.slovaizslovaclassic.ui.TooltipView;
import com.eldenia.slovaizslovaclassic.ui.Word;
import com.eldenia.slovaizslovaclassic.ui.WordView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class LevelScreen extends BaseScene {

    /**
     * Passed to showToast as the duration for the accepted, rejected, already-guessed and
     * level-completed toasts, in the same argument that other toasts here fill with 2000.
     */
    private static final int WRONG_MESSAGE_DURATION = 901;

    private LevelData levelData;
    private LevelWords levelWords;

    /**
     * One button per character of the main word, in order; each tag holds the upper-cased letter,
     * and a disabled button means its letter is already in inputField.
     */
    private List<AutoDisabledItem> letterButtons;

    private BitmapView submitButton;
    private BitmapView clearButton;
    private HintView hintButton;
    private NoIdeasItem tipsButton;
    private BitmapView nextPageButton, prevPageButton, homeButton;
    private TimerView timerView;
    private ScoreView scoreView;

    private RelativeLayout fieldLayout;
    private LevelControl levelControl;
    private StarView starsView;
    private BadgeView levelBadge;
    private WordView inputField;
    private TooltipView tutorialView;

    private Timer hintTimer;
    /**
     * Set only by the multiplayer constructor; it picks the timer over the level control and the
     * score view over the stars, and it makes onWordOpened and showNextHint skip all stored state.
     */
    public boolean multiplayerMode = false;
    /**
     * Given to timerView.start in showLevelTitle; only the multiplayer constructor sets it.
     */
    private int timeLeft = 0;
    /**
     * When true, tapping a button whose isHidden() is true spends a tip on it; setTipsEnabled
     * pushes the value to every existing button, and buildWordButtons passes it to buttons built
     * later.
     */
    private boolean tipsMode = false;
    /**
     * Read from the stored "s79" flag in initLevel; when true, all words sit on page 0, the page
     * arrows are never created and padding is halved.
     */
    private boolean singleColumn;
    /**
     * Set by the first applyResults call; after that, applyResults does nothing and onWordOpened
     * stops logging multiplayer progress.
     */
    public boolean resultsShown = false;

    /**
     * Words whose hints have been handed out but that are not opened yet; hint picking skips them,
     * onWordOpened removes them, and in single player they are stored per level.
     */
    private LinkedList<String> pendingWords;
    /**
     * Index 0 holds the buttons for levelWords.getWords() and, unless singleColumn, index 1 holds
     * those for getWords2(); refreshPages replaces an entry in place, so the indexes must stay in
     * this order.
     */
    private List<List<List<Word>>> wordGroups = new ArrayList<List<List<Word>>>();
    /**
     * Opened-letter state for the main word, loaded in loadOpenedLetters; buildWordButtons reads
     * each word's letters from it and openWithTip receives it.
     */
    private List openedLetters;
    private int currentPage = 0;

    /**
     * Tip count used in multiplayer: updateTipsCount shows it there, and the tips button toggles
     * tips mode only while it is above zero.
     */
    public int defaultTipsCount = 5;

    /**
     * The latest dictionary lookup, kept so that a new tap on an opened word can cancel it first.
     */
    private DictionaryTask dictionaryTask = null;

    /**
     * These fields are declared with initial values but are not read or written anywhere else in
     * this class.
     */
    private int progress = 0, progressMax = 100, progressMin = 0;

    /**
     * padding comes from initLevel, wordAreaHeight from layoutLetterButtons, wordsStartY from the
     * last buildWordButtons call, and centerX and headerBottom from buildField; the later layout
     * steps read them, so the build order in createContentView matters.
     */
    private int padding, wordAreaHeight, wordsStartY, centerX, headerBottom;

    /**
     * initialWords and initialWords2 copy the two lists before singleColumn merges them, and the
     * achievement checks use them; wordsCopy keeps the multiplayer second list so
     * createMultiplayerCopy can split a merged list again.
     */
    private List<String> initialWords, initialWords2, wordsCopy;
    /**
     * Multiplayer participants; scoreView draws them, and setPlayerScore, setPlayerFinished and
     * applyResults update them in place.
     */
    private List<PlayerInfo> players;

    /**
     * Create new single player level
     *
     * @param number level number
     */
    public LevelScreen(MainActivity activity, int number) {
        super(activity);

        // Looks up the stored level data and loads both word lists for that level number.
        levelData = LevelsManagerV2.getLevel(number);
        levelWords = LevelsManagerV2.loadLevelWords(activity, number);

        initLevel();
    }

    /**
     * Create new level for the given main word
     *
     * @param mainWord the main word of the level
     */
    public LevelScreen(MainActivity activity, String mainWord) {
        super(activity);

        // Endless mode: the level is found by its main word and not by a number.
        this.levelData = LevelsManagerV2.getLevelByWord(activity, mainWord);
        this.levelWords = LevelsManagerV2.loadEndlessWords(activity, mainWord);

        initLevel();
    }

    /**
     * Create new level for multiplayer
     */
    public LevelScreen(MainActivity activity, String mainWord, int time, List<String> words,
                       List<String> words2, List<PlayerInfo> results, Set<String> openedWords) {
        super(activity);

        this.multiplayerMode = true;
        this.timeLeft = time;

        // Multiplayer levels get number -1. The submit handler and onWordClicked skip
        // completeLevel for -1, and addDictionaryWord reloads endless words for it. The total is
        // the sum of both lists, e.g. 12 + 6 gives 18.
        this.levelData = new LevelData(-1, mainWord, words.size() + words2.size(), 0);
        this.levelWords = new LevelWords(words, words2, openedWords);
        this.players = results;

        // Copied before initLevel runs, because initLevel may move words2 into words and clear it.
        wordsCopy = new ArrayList<String>(words2);

        // Resets the analytics state before a new round, so the sessionId used in the C18, C19 and
        // C21 events belongs to this round.
        activity.getAnalytics().reset();

        initLevel();
    }

    private void initLevel() {
        // The copies are taken before any merge, so initialWords2 keeps the second list even after
        // singleColumn empties it.
        copyWordLists();

        // The assignment inside the condition stores the flag and branches on it in one step. When
        // it is set, the second list is appended to the first, sorted with LengthComparator and
        // cleared, and padding is half as large, e.g. 96 instead of 192 on a 1920-pixel-high
        // screen.
        if (singleColumn = SecurePrefs.getPreferences(getActivity()).getBoolean("s79", false)) {
            levelWords.getWords().addAll(levelWords.getWords2());
            Collections.sort(levelWords.getWords(), new LengthComparator());
            levelWords.getWords2().clear();
            padding = MainActivity.screenHeight / 20;
        } else {
            padding = MainActivity.screenHeight / 10;
        }
    }

    /**
     * Lays out the bottom controls: a row of letter buttons, the hint and tips buttons on the left
     * above it, submit and clear on the right, and inputField. It sets wordAreaHeight to the top
     * of this control area. submitButton and clearButton must already exist, which
     * createContentView ensures.
     */
    private void layoutLetterButtons(RelativeLayout layout, String word) {
        if (GameBitmaps.hatLeftButton == null || GameBitmaps.hatBacktickButton == null
                || GameBitmaps.guillemetRightIcon == null || GameBitmaps.guillemetLeftIcon == null) {
            StringBuilder errorDetails = new StringBuilder("RMException: ");
            errorDetails.append(GameBitmaps.hatLeftButton == null).append(" / ");
            errorDetails.append(GameBitmaps.hatBacktickButton == null).append(" / ");
            errorDetails.append(GameBitmaps.guillemetRightIcon == null).append(" / ");
            errorDetails.append(GameBitmaps.guillemetLeftIcon == null).append(" / ");
            Logger.log(errorDetails.toString());
        }
        // Every letter is spaced as if it had the width and height of this icon, whatever its own
        // bitmap size is.
        int buttonWidth = GameBitmaps.guillemetRightIcon.getWidth();
        int buttonHeight = GameBitmaps.guillemetRightIcon.getHeight();

        int x = padding;
        int start = padding;
        int step;

        int word_length = word.length();
        // Shorter words use the spacing that nine buttons would need to fill the row and are
        // centred. Example: width 1080, button 100, padding 54 gives space (1080-900-108)/8 = 9;
        // for 6 letters, start = (1080-600-45)/2 = 217 and step = 109.
        if (word_length < 9) {
            int maxLength = 9;
            int space = (MainActivity.screenWidth - buttonWidth * maxLength - padding * 2) / (maxLength - 1);
            start = (MainActivity.screenWidth - buttonWidth * word_length - space * (word_length - 1)) / 2;
            step = buttonWidth + space;
        } else {
            // Nine or more letters are spread from padding to padding, e.g. 10 letters of width 90
            // on 1080 with padding 54 give step 90 + (1080-108-900)/9 = 98.
            step = buttonWidth + (MainActivity.screenWidth - padding * 2 - buttonWidth * word_length) / (word_length - 1);
        }
        // The control area is 2.5 button heights tall and the letter row sits 1.3 heights above
        // the bottom, e.g. height 100 on a 1920 screen gives y0 = 1670 and y = 1790.
        int controlHeight = (int) (buttonHeight * 2.5);
        int y0 = MainActivity.screenHeight - controlHeight;
        int y = MainActivity.screenHeight - (int) (buttonHeight * 1.3);
        wordAreaHeight = y0;

        // letters are spread evenly between the start offsets
        int letterStep = buttonWidth + (MainActivity.screenWidth - start * 2 - buttonWidth * word_length) / (word_length - 1);
        // letterStep is taken again from start, so it matches step apart from integer rounding;
        // for long words start is padding and the two are equal.
        x = start;

        letterButtons = new ArrayList<AutoDisabledItem>(word_length);

        for (int i = 0; i < word_length; i++) {
            char c = word.charAt(i);
            // The tag holds the upper-cased letter; enableWordButtons appends it to the input and
            // the submit handler lowercases the whole input before the lookup.
            String sc = String.valueOf(c).toUpperCase();
            Bitmap charBitmap = (Bitmap) GameBitmaps.letterBitmaps.get(sc);
            // If no letter bitmap is found, the miss is logged with the word and language and a
            // bitmap is drawn on the spot, so the row keeps its full length.
            if (charBitmap == null) {
                Logger.log("CharButtonNotFoundException: " + sc + " / " + word
                        + " / " + Strings.language);
                charBitmap = GameBitmaps.createLetterBitmap(sc);
            }

            AutoDisabledItem letterView = new AutoDisabledItem(getActivity(), charBitmap);
            letterButtons.add(letterView);

            letterView.setTag(sc);
            layout.addView(letterView);
            LayoutUtil.placeAt(letterView, charBitmap, x, y);
            x += letterStep;
        }

        submitButton.setImageBitmap(GameBitmaps.guillemetRightIcon);
        clearButton.setImageBitmap(GameBitmaps.guillemetLeftIcon);

        hintButton = new HintView(getActivity(), GameBitmaps.hatLeftButton);
        layout.addView(hintButton);
        tipsButton = new NoIdeasItem(getActivity(), 0);
        // With null, the count comes from the stored tips in single player or from
        // defaultTipsCount in multiplayer.
        updateTipsCount(null);
        layout.addView(tipsButton);

        // Moves the hint and tips buttons up by the height difference between the two icons so
        // their bottom edges line up with the submit row at y0.
        int buttonsY = y0 - (GameBitmaps.hatLeftButton.getHeight() - GameBitmaps.guillemetRightIcon.getHeight());
        LayoutUtil.placeAt(hintButton, GameBitmaps.hatLeftButton, padding, buttonsY);
        // The tips button sits one letter step right of the hint button, and submit sits one step
        // left of clear, which is flush with the right padding.
        LayoutUtil.placeAt(tipsButton, GameBitmaps.hatBacktickButton, padding + step, buttonsY);

        int buttonsX = MainActivity.screenWidth - padding - GameBitmaps.guillemetLeftIcon.getWidth();
        LayoutUtil.placeAt(submitButton, GameBitmaps.guillemetRightIcon, buttonsX - step, y0);
        LayoutUtil.placeAt(clearButton, GameBitmaps.guillemetLeftIcon, buttonsX, y0);

        // The input text height is 85% of the icon height, and the field is placed vertically at
        // y0, the top of the control area.
        inputField = new WordView(getActivity(), GameBitmaps.guillemetRightIcon.getHeight() * 0.85f, GameBitmaps.colorMain);
        layout.addView(inputField);
        LayoutUtil.setVerticalPosition(inputField, y0, true);
    }

    /**
     * Builds the header: home button, then either the crossword progress view (single player) or
     * the timer (multiplayer), and then the stars/score and level badge. With attach=false it
     * rebuilds the views inside a fieldLayout that is already attached. levelControl is always
     * created, even in multiplayer, because centerX and the badge position read its size.
     */
    private void buildField(boolean attach) {
        int fieldWidth;
        int homeButtonWidth = GameBitmaps.backslashKey.getWidth();

        // Header content starts right of the home button, leaving 0.4 of its width as a gap, e.g.
        // a margin of 10 and a width of 100 give x = 150.
        int x = GameBitmaps.smallMargin + (int) (homeButtonWidth * 1.4f);
        LayoutUtil.placeAt(homeButton, GameBitmaps.backslashKey, GameBitmaps.smallMargin, GameBitmaps.tinyMargin);

        levelControl = new LevelControl(getActivity(), levelData.getNumber(), levelData.getOpenedWordsCount());
        if (!multiplayerMode) {
            fieldLayout.addView(levelControl);
            LayoutUtil.placeView(levelControl, levelControl.getFieldWidth(), levelControl.getFieldHeight(), x, GameBitmaps.tinyMargin);
        } else {
            timerView = new TimerView(getActivity());
            fieldLayout.addView(timerView);
            LayoutUtil.placeView(timerView, timerView.getFieldWidth(),
                    timerView.getFieldHeight(), x, GameBitmaps.tinyMargin);
        }
        // The header width is what remains to the right of x after the side area that getSideWidth
        // reports.
        fieldWidth = MainActivity.screenWidth - x - getSideWidth();
        if (attach) {
            // Only the first build attaches fieldLayout; rebuilds from addDictionaryWord reuse the
            // attached layout.
            addContentAt(fieldLayout, true, fieldWidth, GameBitmaps.tinyMargin, multiplayerMode);
        }

        // The bottom of the header, as measured by bracketIcon; buildWordButtons starts the word
        // area below it.
        headerBottom = GameBitmaps.tinyMargin + GameBitmaps.bracketIcon.getHeight();
        // Centre of the space right of levelControl, e.g. x 150, fieldWidth 800 and control width
        // 300 give 150 + 300 + 250 = 700; stars, score and badge are centred on it.
        centerX = x + levelControl.getFieldWidth() + (fieldWidth - levelControl.getFieldWidth()) / 2;

        starsView = new StarView(getActivity());
        if (!multiplayerMode) {
            fieldLayout.addView(starsView);
        } else {
            scoreView = new ScoreView(getActivity(), players.size());
            fieldLayout.addView(scoreView);
            // Needs players, which only the multiplayer constructor sets.
            updateScoreView();
        }

        // updateStars also places starsView, centred on centerX.
        updateStars(levelData.getStars());

        LayoutUtil.setupPressEffect(getActivity(), starsView, 1.07f, new ClickAction() {
            @Override
            public void onClick(View view) {
                // Only at 1 or 2 stars does a tap say how many more words the next star needs; at
                // 0 or 3 stars it does nothing.
                int stars = levelData.getStars();
                if (stars != 1 && stars != 2) {
                    return;
                }
                int goal, current;
                if (stars == 1) {
                    goal = levelData.getTwoStarsOpenedWordsCount();
                    current = levelData.getOpenedWordsCount();
                } else {
                    goal = levelData.getThreeStarsOpenedWordsCount();
                    current = levelData.getOpenedWordsCount();
                }
                int wordsLeft = goal - current;

                String word;
                // Russian plural form by the last digits: 1 (21, 31, ...) is singular, 2 to 4
                // (22 to 24, ...) use the paucal form, everything else, 11 to 14 among them, the
                // genitive plural.
                if ("ru".equals(Strings.language)) {
                    if (wordsLeft % 10 == 1 && wordsLeft % 100 != 11) {
                        word = "слово";
                    } else if (wordsLeft % 10 >= 2 && wordsLeft % 10 <= 4 && (wordsLeft % 100 < 12 || wordsLeft % 100 > 14)) {
                        word = "слова";
                    } else {
                        word = "слов";
                    }
                } else {
                    if (wordsLeft == 1) {
                        word = "word";
                    } else {
                        word = "words";
                    }
                }

                // Example: 1 star, a two-star goal of 20 and 17 opened give wordsLeft 3; in
                // Russian, 3 % 10 = 3 and 3 % 100 = 3, so the paucal form is chosen, and the
                // message names star 2.
                String message = String.format(Strings.guessToGetStars, wordsLeft, word, stars + 1);
                getActivity().showToast(message, 2000, (byte) 3);
            }
        });

        // The badge appears only on numbered levels with no stars yet; updateStars hides it once
        // any star is earned. Its vertical offset centres it against levelControl's height.
        if (levelData.getStars() == 0 && levelData.getNumber() >= 1) {
            levelBadge = new BadgeView(getActivity(), levelData.getNumber());
            fieldLayout.addView(levelBadge);
            LayoutUtil.placeView(levelBadge, levelBadge.getFieldWidth(),
                    levelBadge.getFieldHeight(), centerX - levelBadge.getFieldWidth() / 2,
                    GameBitmaps.tinyMargin + (levelBadge.getFieldHeight() - levelControl.getFieldHeight()) / 2);
        }
    }

    /**
     * Needs wordsStartY from buildWordButtons and two entries in wordGroups, so it runs only after
     * loadOpenedLetters and only when singleColumn is false.
     */
    private void setupPageArrows() {
        prevPageButton.setImageBitmap(GameBitmaps.commonWordsLabel);
        nextPageButton.setImageBitmap(GameBitmaps.rareWordsLabel);

        int buttonWidth = GameBitmaps.rareWordsLabel.getWidth();

        int x = 0;
        // Arrows sit at 1.25 × wordsStartY, e.g. 200 gives 250.
        int arrowsY = (int) (wordsStartY * 1.25);
        LayoutUtil.placeAt(prevPageButton, GameBitmaps.commonWordsLabel, x, arrowsY);

        x = MainActivity.screenWidth - buttonWidth;
        LayoutUtil.placeAt(nextPageButton, GameBitmaps.rareWordsLabel, x, arrowsY);

        LayoutUtil.setupPressEffect(getActivity(), prevPageButton, 1.07f, new ClickAction() {
            @Override
            public void onClick(View view) {
                EventHelper.playClick();
                // currentPage must track the visible page because refreshPages and markWordFound
                // read it.
                currentPage = 0;
                setGroupsVisibility(wordGroups.get(0), View.VISIBLE);
                setGroupsVisibility(wordGroups.get(1), View.INVISIBLE);
            }
        });

        LayoutUtil.setupPressEffect(getActivity(), nextPageButton, 1.07f, new ClickAction() {
            @Override
            public void onClick(View view) {
                EventHelper.playClick();
                currentPage = 1;
                setGroupsVisibility(wordGroups.get(0), View.INVISIBLE);
                setGroupsVisibility(wordGroups.get(1), View.VISIBLE);
            }
        });
    }

    /**
     * Loads this main word's opened-letter state from secure preferences with Gson, then builds
     * page 0 visible and, in the two-page layout, page 1 hidden. It reads headerBottom and
     * wordAreaHeight through buildWordButtons, so it must run after buildField and
     * layoutLetterButtons.
     */
    private void loadOpenedLetters() {
        SecurePreferences preferences = SecurePrefs.getPreferences(getActivity());

        openedLetters = OpenedLettersStore.load(preferences, levelData.getMainWord(), new Gson())
                .getMainWordToWordsOpenedLetters();

        wordGroups.add(buildWordButtons(levelWords.getWords(), true));
        if (!singleColumn) {
            wordGroups.add(buildWordButtons(levelWords.getWords2(), false));
        }
    }

    /**
     * Create buttons from words and distribute them between columns.
     *
     * @param words to divide
     * @return words divided into groups (columns)
     */
    private List buildWordButtons(List<String> words, boolean visibleAtStart) {
        // Creates one Word per word, arranged in columns inside the area between the header
        // and the controls, and adds them all to fieldLayout. Returns a list of columns, each a
        // list of buttons.
        int left = padding;
        // Half an icon height is kept free below the header and above the controls.
        int spaceBetween = GameBitmaps.guillemetRightIcon.getHeight() / 2;

        // Example: wordAreaHeight 1670, headerBottom 150 and spaceBetween 50 leave an area 1420
        // high.
        int areaHeight = wordAreaHeight - headerBottom - spaceBetween * 2;
        int areaWidth = MainActivity.screenWidth - padding * 2;
        CellStyle sizes = new CellStyle(getActivity(), words, areaWidth, areaHeight);

        // WordGrouper receives the words and sizes.rows from the CellStyle measured for this area,
        // and returns the columns.
        List<List<String>> groups = WordGrouper.group(words, sizes.rows);
        List<List<Word>> byGroups = new ArrayList<List<Word>>();
        int fullWidth = 0;
        for (int i = 0; i < groups.size(); i++) {
            List<String> groupWords = groups.get(i);
            List<Word> groupButtons = new ArrayList<Word>();
            for (int j = 0; j < groupWords.size(); j++) {
                String word = groupWords.get(j);
                List letters = OpenedLettersStore.getOpenedLetters(word, openedLetters);
                // A word counts as open when it is in the opened set or when every one of its
                // letters has been opened, e.g. 4 opened letters of a 4-letter word; the Word is
                // built with the negation of this value.
                boolean open = SeasonalChecker.contains(levelWords.getOpenedWords(), word) || letters.size() == word.length();
                Word button = new Word(getActivity(), word, !open, letters, tipsMode, sizes);

                fieldLayout.addView(button);
                groupButtons.add(button);

                // hasHint is set only when the dictionary entry has a non-empty hint; words
                // missing from the dictionary are logged and keep the Word's own default.
                DictionaryWordData dictionaryWordData = GameDictionary.findWord(word);
                if (dictionaryWordData != null) {
                    String dictionaryHint = dictionaryWordData.hint;
                    button.setHasHint(dictionaryHint != null && !dictionaryHint.isEmpty());
                } else {
                    Logger.log("Word not found in dictionary: " + word + " levelNumber: " + getLevelNumber()
                            + " multiplayerMode: " + multiplayerMode);
                }
                // The second page starts invisible; the arrow handlers and refreshPages switch it
                // later.
                if (!visibleAtStart) {
                    button.setVisibility(View.INVISIBLE);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Word wordButton = (Word) v;

                        // In tips mode, tapping a button whose isHidden() is true spends a tip on
                        // it. Otherwise, tapping a button whose isHidden() is false looks the word
                        // up in the dictionary; any lookup still running is cancelled first, so
                        // only the latest tap shows a result.
                        if (tipsMode && wordButton.isHidden()) {
                            EventHelper.playClick();
                            String word = wordButton.getWord();
                            openWithTip(wordButton, levelData.getMainWord(), word, openedLetters);
                        } else if (!wordButton.isHidden()) {
                            EventHelper.playClick();
                            if (dictionaryTask != null && !dictionaryTask.isCancelled()) {
                                dictionaryTask.cancel(true);
                            }
                            dictionaryTask = new DictionaryTask(LevelScreen.this.getActivity(), wordButton.getWord());
                            dictionaryTask.execute();
                        }
                    }
                });
            }
            // A column's width is taken from its first button only, and fullWidth sums these
            // widths.
            Word cell = groupButtons.get(0);
            fullWidth += cell.getWordWidth();
            byGroups.add(groupButtons);
        }

        int space;
        // One column is centred; two are centred with a gap of a quarter of the screen height;
        // three or more start at padding and share the rest, e.g. (1080 - 750 - 192) / 2 = 69 for
        // three columns of total width 750 with padding 96.
        if (groups.size() == 1) {
            left = (MainActivity.screenWidth - fullWidth) / 2;
            space = 0;
        } else if (groups.size() == 2) {
            space = MainActivity.screenHeight / 4;
            left = (MainActivity.screenWidth - fullWidth - space) / 2;
        } else {
            space = (MainActivity.screenWidth - fullWidth - padding * 2) / (groups.size() - 1);
        }
        int top = headerBottom + spaceBetween;
        // Row pitch is chosen so the first and last rows span the area, e.g. 1420 / (8 - 1) = 202.
        int step = areaHeight / (sizes.rows - 1);

        // Moves the first row up by itemHeight minus half the item spacing; the result is stored
        // as wordsStartY, and each column restarts from it.
        int diff = sizes.itemHeight - sizes.itemSpacing / 2;
        top -= diff;
        wordsStartY = top;
        for (int j = 0; j < byGroups.size(); j++) {
            List<Word> group = byGroups.get(j);

            for (int i = 0; i < group.size(); i++) {
                Word button = group.get(i);
                // Each button gets 10% more width than its measured word width.
                LayoutUtil.placeView(button, (int) (button.getWordWidth() * 1.1), button.getWordHeight(), left, top);
                top += step;
            }
            // The next column starts after this column's first-button width plus the gap.
            left = left + byGroups.get(j).get(0).getWordWidth() + space;
            top = wordsStartY;
        }
        return byGroups;
    }

    /**
     * Picks a random word whose button reports both isHidden() and hasHint() and that is not
     * already pending. It flattens all pages and columns into one running index, picks an index,
     * then walks the same order again to find it. Returns null when nothing qualifies.
     */
    private String pickRandomHintWord() {
        List<Integer> candidates = new ArrayList<Integer>();

        int order = 0;
        for (int i = 0; i < wordGroups.size(); i++) {
            List<List<Word>> group = wordGroups.get(i);
            for (int j = 0; j < group.size(); j++) {
                List<Word> col = group.get(j);
                for (int k = 0; k < col.size(); k++) {
                    Word button = col.get(k);
                    if (button.isHidden() && button.hasHint()) {
                        if (!pendingWords.contains(button.getWord())) {
                            candidates.add(order);
                        }
                    }
                    order++;
                }
            }
        }
        String result = null;

        if (candidates.size() > 0) {
            // The chosen value is a position in the flattened order built above, not an index into
            // candidates.
            order = candidates.get(SeasonalChecker.randomInt(0, candidates.size() - 1));
            int id = 0;
            for (int i = 0; i < wordGroups.size(); i++) {
                List<List<Word>> group = wordGroups.get(i);
                for (int j = 0; j < group.size(); j++) {
                    List<Word> col = group.get(j);
                    for (int k = 0; k < col.size(); k++) {
                        if (id == order) {
                            Word wordButton = col.get(k);
                            result = wordButton.getWord();
                            // Setting all three counters past any size ends all three loops once
                            // the match is found.
                            i = 99999;
                            j = 99999;
                            k = 99999;
                        }
                        id++;
                    }
                }
            }
        }
        return result;
    }


    /**
     * When every hint candidate is already pending, it lists the words that are still hidden and
     * have hints, or shows a toast if there are none; otherwise it hands out one new random hint.
     */
    private void showNextHint() {
        if (allHintsGiven()) {
            List<String> words = collectHintWords();
            if (words.isEmpty()) {
                getActivity().showToast(Strings.noMoreHints, 2000, (byte) 3);
            } else {
                Feedback.showGivenHints(getActivity(), words);
            }
        } else {
            // Reached only when allHintsGiven() is false, which guarantees at least one
            // candidate, so word is not null here.
            String word = pickRandomHintWord();
            Feedback.showWordHint(getActivity(), word, !multiplayerMode);

            // Once recorded here, the word is skipped by pickRandomHintWord and counts towards
            // allHintsGiven.
            pendingWords.add(word);
            if (!multiplayerMode) {
                SharedPreferences.Editor editor = SecurePrefs.getPreferences(getActivity()).edit();
                LevelsManagerV2.saveUnusedWords(editor, levelData.getNumber(), pendingWords);
                editor.commit();
            }
        }
    }

    /**
     * Points the tooltip down at the top middle of the hint button.
     */
    private void showHintAtTop() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hintButton.getLayoutParams();
        tutorialView.show(Strings.useHints,
                params.leftMargin + params.width / 2,
                params.topMargin, TooltipView.ARROW_TOP);
    }

    /**
     * Points at the next-level spot of levelControl from below its bottom edge.
     */
    private void showNextLevelHint() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) levelControl.getLayoutParams();
        tutorialView.show(Strings.nextLevel,
                params.leftMargin + levelControl.getNextLevelPivotX(),
                params.topMargin + params.height, TooltipView.ARROW_BOTTOM);
    }

    private void showTipsHint() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tipsButton.getLayoutParams();
        tutorialView.show(Strings.openLettersInWords,
                params.leftMargin + params.width / 2,
                params.topMargin, TooltipView.ARROW_TOP);
    }

    /**
     * Runs once per install: the "s69" flag is stored before the tooltip shows, so later calls
     * return at once. The tooltip points at the inner edge of the arrow, at its vertical middle.
     */
    private void showPageHint(boolean isNextButton) {
        SharedPreferences prefs = SecurePrefs.getPreferences(getActivity());
        boolean pageHintShown = prefs.getBoolean("s69", false);
        if (!pageHintShown) {
            prefs.edit().putBoolean("s69", true).commit();

            int x, y;
            byte direction;
            RelativeLayout.LayoutParams params;
            if (isNextButton) {
                params = (RelativeLayout.LayoutParams) nextPageButton.getLayoutParams();
                x = params.leftMargin;
                direction = TooltipView.ARROW_RIGHT;
            } else {
                params = (RelativeLayout.LayoutParams) prevPageButton.getLayoutParams();
                x = params.leftMargin + params.width;
                direction = TooltipView.ARROW_LEFT;
            }
            y = params.topMargin + params.height / 2;

            tutorialView.show(Strings.switchPagesWithWords, x, y, direction);
        }
    }


    /**
     * Words whose buttons report both isHidden() and hasHint(), across all pages, whether they are
     * pending or not.
     */
    private List collectHintWords() {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < wordGroups.size(); i++) {
            List<List<Word>> group = wordGroups.get(i);
            for (int j = 0; j < group.size(); j++) {
                List<Word> col = group.get(j);
                for (int k = 0; k < col.size(); k++) {
                    Word button = col.get(k);
                    if (button.hasHint() && button.isHidden()) {
                        result.add(button.getWord());
                    }
                }
            }
        }
        return result;
    }


    /**
     * True when no button that reports both isHidden() and hasHint() has a word missing from
     * pendingWords, i.e. every hint candidate has already been handed out. It is also true when
     * there are no such buttons at all.
     */
    private boolean allHintsGiven() {
        boolean result = true;
        for (int i = 0; i < wordGroups.size(); i++) {
            List<List<Word>> group = wordGroups.get(i);
            for (int j = 0; j < group.size(); j++) {
                List<Word> col = group.get(j);
                for (int k = 0; k < col.size(); k++) {
                    Word button = col.get(k);
                    if (button.hasHint() && button.isHidden()) {
                        if (!pendingWords.contains(button.getWord())) {
                            result = false;
                            // Exits all three loops at the first hint word that is not pending.
                            i = 99999;
                            j = 99999;
                            k = 99999;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Multiplayer is never a beginner level; numbered levels up to the remote threshold are.
     */
    private boolean isBeginnerLevel() {
        return !multiplayerMode && levelData.getNumber() <= RemoteConfigLoader.maxNoobLevelNumber;
    }

    /**
     * Also true for beginner levels, so callers test isBeginnerLevel first, as onWordOpened does.
     */
    private boolean isMediumLevel() {
        return !multiplayerMode && levelData.getNumber() <= RemoteConfigLoader.maxNoviceLevelNumber;
    }

    private void pauseHintButton() {
        hintButton.stopTimer();
    }

    private void cancelHintTimer() {
        if (hintTimer != null) {
            hintTimer.cancel();
        }
        // Nulled so a later cancel is a no-op and scheduleHintTimer starts clean.
        hintTimer = null;
    }

    /**
     * Ends a level: hides the feedback, then plays a special effect at levels 96, 192 and 384, or
     * otherwise shows the next-level tooltip after level 1, the rate popup at configured levels,
     * and a toast; every branch then autosaves and logs the completion.
     */
    private void completeLevel() {
        MainActivity activity = getActivity();
        activity.getFeedback().hideFeedback();

        int levelNumber = levelData.getNumber();

        if (levelNumber == 96) {
            // This stored flag is what onWordOpened reads before unlocking ACHIEVEMENT_ID_3.
            SecurePrefs.getPreferences(activity).edit().putBoolean(PrefKeys.level96Key.key(), true).commit();
            LevelsManagerV2.pageCount = 6;
            Effects.play(activity, (byte) 1);
        } else if (levelNumber == 192) {
            LevelsManagerV2.pageCount = 12;
            Effects.play(activity, (byte) 2);
        } else if (levelNumber == 384) {
            Effects.play(activity, (byte) 4);
        } else {
            if (levelNumber == 1) {
                showNextLevelHint();
            }
            for (int i = 0; i < RemoteConfigLoader.rateAppDialogLevels.length; i++) {
                if (levelNumber == RemoteConfigLoader.rateAppDialogLevels[i]) {
                    // "s12" is also set by the rate flow in onActivityResult, so once the player
                    // has rated, the popup is skipped.
                    boolean alreadyShown = SecurePrefs.getPreferences(activity).getBoolean("s12", false);

                    if (!alreadyShown) {
                        Popups.showRateAppPopup(activity);
                    }
                }
            }
            activity.showToast(Strings.levelCompleted, WRONG_MESSAGE_DURATION, (byte) 1);
        }
        activity.saveGame("autosave_slova_iz_slova");

        AnalyticsLogger.logLevelCompleted(levelNumber);
    }


    /**
     * Records one opened word. In multiplayer it only logs progress while the round is running. In
     * single player it stores the pending and opened sets, progress, score and tip counter in one
     * commit, then updates the stars and checks the achievements.
     */
    private void onWordOpened(Word wordButton) {
        wordButton.reveal();

        // remove returns true only when a hint had been handed out for this word, so the pending
        // list is saved again only then.
        boolean unusedWordsChanged = pendingWords.remove(wordButton.getWord());

        Set<String> openedWords = levelWords.getOpenedWords();
        openedWords.add(wordButton.getWord());
        levelData.setOpenedWordsCount(levelData.getOpenedWordsCount() + 1);
        if (multiplayerMode) {
            if (!isTimeUp() && !resultsShown) {
                String message = getActivity().getAnalytics().sessionId + "/" + openedWords.size();
                getActivity().getAnalytics().logEvent("C19", message, false);
            }
            return;
        }
        SharedPreferences preferences = SecurePrefs.getPreferences(getActivity());
        SharedPreferences.Editor editor = preferences.edit();

        if (unusedWordsChanged) {
            LevelsManagerV2.saveUnusedWords(editor, levelData.getNumber(), pendingWords);
        }
        LevelsManagerV2.saveOpenedWords(editor, levelData.getNumber(), (HashSet<String>) openedWords);

        int prevScore = ProgressStore.getProgress(preferences);
        int score = prevScore + 1;
        ProgressStore.setProgress(editor, score);
        // Score grows by the word length, e.g. 5 for a five-letter word, while progress grows by
        // one per word.
        ProgressStore.addScore(preferences, editor, wordButton.getWord().length());

        // Counts words towards a free tip: one every word on beginner levels, every 2 on medium
        // and every 4 otherwise. With maxCounter 4 the counter goes 0, 1, 2, 3 and the fourth word
        // grants a tip. At 9 tips the counter is not reset, so each later word reaches this branch
        // again.
        int openedWordsForAddTip = preferences.getInt("s11", 0);
        int maxCounter;
        if (isBeginnerLevel()) {
            maxCounter = 1;
        } else if (isMediumLevel()) {
            maxCounter = 2;
        } else {
            maxCounter = 4;
        }
        if (openedWordsForAddTip >= maxCounter - 1) {
            // The default of 5 matches the default in updateTipsCount and in the tips button
            // handler.
            int tips = preferences.getInt("s10", 5);
            if (tips < 9) {
                tips++;
                editor.putInt("s10", tips);
                editor.putInt("s11", 0);
                updateTipsCount(tips);
            }
            getActivity().showTipsReward();
        } else {
            editor.putInt("s11", ++openedWordsForAddTip);
        }
        // Everything is written in a single commit; levelControl and the stars are updated only
        // afterwards.
        editor.commit();
        // Lowers the level control's count towards unlocking the next level.
        levelControl.decrementNextLevelCounter();

        // The old count is taken before recalculation so that the move from 2 to 3 stars is seen
        // only on the word that causes it.
        int nStars = levelData.getStars();
        levelData.recalculateStars();
        updateStars(levelData.getStars());

        if (nStars == 2 && levelData.getStars() == 3) {
            getActivity().unlockAchievement("ACHIEVEMENT_ID_1");
            boolean all = true;
            // ACHIEVEMENT_ID_2 needs 3 stars on every level from 1 to the level count; the loop
            // stops at the first level without them.
            for (int i = 1; i <= LevelsManagerV2.getLevelCount(); i++) {
                if (LevelsManagerV2.getLevel(i).getStars() != 3) {
                    all = false;
                    break;
                }
            }
            if (all) {
                getActivity().unlockAchievement("ACHIEVEMENT_ID_2");
            }
        }
        if (levelData.getNumber() == 96 && preferences.getBoolean(PrefKeys.level96Key.key(), false)) {
            getActivity().unlockAchievement("ACHIEVEMENT_ID_3");
        }
        if (wordButton.getWord().length() == 8) {
            getActivity().unlockAchievement("ACHIEVEMENT_ID_4");
        }
        // Compares against the lists copied before any merge, so these checks work the same in
        // single-column mode.
        if (openedWords.size() >= initialWords.size() && SeasonalChecker.containsAll(openedWords, initialWords)) {
            getActivity().unlockAchievement("ACHIEVEMENT_ID_5");
        }
        if (openedWords.size() >= initialWords2.size() && SeasonalChecker.containsAll(openedWords, initialWords2)) {
            getActivity().unlockAchievement("ACHIEVEMENT_ID_6");
        }
        // The level's total word count; levels 31, 63 and 95 unlock achievements when all of their
        // words are opened.
        int levelWordsCount = LevelsManagerV2.wordsFor(levelData.getNumber());
        if (levelData.getNumber() == 31 && levelWordsCount == levelData.getOpenedWordsCount()) {
            getActivity().unlockAchievement("ACHIEVEMENT_ID_7");
        }
        if (levelData.getNumber() == 63 && levelWordsCount == levelData.getOpenedWordsCount()) {
            getActivity().unlockAchievement("ACHIEVEMENT_ID_8");
        }
        if (levelData.getNumber() == 95 && levelWordsCount == levelData.getOpenedWordsCount()) {
            getActivity().unlockAchievement("ACHIEVEMENT_ID_9");
        }
        // Fires only on the word that takes progress from below 1845 to 1845 or more, e.g. 1844 to
        // 1845.
        if (score * 100.0f / 1845.0f >= 100.0f && prevScore * 100.0f / 1845.0f < 100.0f) {
            getActivity().unlockAchievement("ACHIEVEMENT_ID_10");
        }
    }

    /**
     * Re-centres the score view because its width can change with the scores.
     */
    private void updateScoreView() {
        scoreView.setScore(players);
        LayoutUtil.placeView(scoreView, scoreView.getFieldWidth(), scoreView.getFieldHeight(),
                centerX - scoreView.getFieldWidth() / 2, GameBitmaps.tinyMargin);
    }

    /**
     * Skips the work when the count is unchanged, hides the badge once any star exists, and
     * re-centres the stars because their width changes with the count.
     */
    private void updateStars(int starsCount) {
        if (starsView.getStarsCount() == starsCount) {
            return;
        }
        if (starsCount > 0 && levelBadge != null) {
            levelBadge.setVisibility(View.GONE);
        }
        starsView.setStarsCount(starsCount);
        LayoutUtil.placeView(starsView, starsView.getFieldWidth(), starsView.getFieldHeight(),
                centerX - starsView.getFieldWidth() / 2, GameBitmaps.tinyMargin);
    }

    /**
     * For each page: removes its buttons from fieldLayout and rebuilds them from the current list
     * in place. Page 0 uses getWords and any other page uses getWords2. A rebuilt page is visible
     * in single-column mode or when it is the current page.
     */
    private void refreshPages(int... pages) {
        for (int pageId : pages) {
            for (List<Word> col : wordGroups.get(pageId)) {
                for (Word button : col) {
                    fieldLayout.removeView(button);
                }
            }
            List<String> words = null;
            if (pageId == 0) {
                words = levelWords.getWords();
            } else {
                words = levelWords.getWords2();
            }
            boolean visible = singleColumn || currentPage == pageId;
            wordGroups.set(pageId, buildWordButtons(words, visible));
        }
    }

    /**
     * Resets only the level control's next-level counter; the word buttons are not touched.
     */
    public void refreshField() {
        levelControl.resetNextLevelCounter();
    }

    /**
     * Empties the input and re-enables every used letter, so the letter row and the input stay in
     * step.
     */
    private void clearInput() {
        inputField.setText("");
        for (AutoDisabledItem letter : letterButtons) {
            if (!letter.isItemEnabled()) {
                letter.setEnabledState(true);
            }
        }
    }

    /**
     * With every hint handed out, the button is enabled at once (pressing it lists the given
     * hints); otherwise a countdown starts whose length depends on the level tier.
     */
    public void updateHintButtonState() {
        if (allHintsGiven()) {
            hintButton.setEnabledState(true);
        } else {
            hintButton.startCountDown(isBeginnerLevel(), isMediumLevel());
        }
    }

    /**
     * Shows the two tutorial tooltips, one per timer run, 15 seconds after the latest found word:
     * first the hint tooltip, then the tips tooltip. Each found word restarts the single timer.
     * The flags are read when the timer is scheduled, and the UI work is posted to the UI thread
     * because TimerTask runs on its own thread.
     */
    private void scheduleHintTimer() {
        final SharedPreferences preferences = SecurePrefs.getPreferences(getActivity());
        final boolean hintTutorialShown = preferences.getBoolean("s70", false);
        final boolean tipsTutorialShown = preferences.getBoolean("s71", false);
        if (hintTutorialShown && tipsTutorialShown) {
            return;
        }
        cancelHintTimer();
        hintTimer = new Timer();
        hintTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!hintTutorialShown) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showHintAtTop();
                            SecurePrefs.getPreferences(getActivity()).edit().putBoolean("s70", true).commit();
                        }
                    });
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showTipsHint();
                            SecurePrefs.getPreferences(getActivity()).edit().putBoolean("s71", true).commit();
                        }
                    });
                }
            }
        }, 15000);
    }

    /**
     * Wires the tips, submit, clear, hint and home buttons. In single player, tips, submit and
     * hint run their actions inside a Callback from the interstitial helpers.
     */
    private void setupButtons() {
        LayoutUtil.setupPressEffect(getActivity(), tipsButton, 1.07f, new ClickAction() {
            @Override
            public void onClick(View view) {
                // Multiplayer toggles tips mode directly with no ad, and only while
                // defaultTipsCount is above zero.
                if (multiplayerMode) {
                    if (defaultTipsCount > 0) {
                        setTipsEnabled(!tipsMode);
                    }
                    return;
                }
                EventHelper.maybeShowInterstitial(getActivity(), "hint_or_tips_button", new Callback() {
                    // The AtomicBoolean lets onFinished act only on its first call, even if the
                    // helper reports completion more than once.
                    private AtomicBoolean done = new AtomicBoolean(true);

                    @Override
                    public void onFinished() {
                        if (done.getAndSet(false)) {
                            SharedPreferences prefs = SecurePrefs.getPreferences(getActivity());
                            // With no stored tips, a dialog opens instead of tips mode.
                            if (prefs.getInt("s10", 5) == 0) {
                                Dialogs.showNoTipsDialog(getActivity());
                            } else {
                                setTipsEnabled(!tipsMode);
                            }
                        }
                    }
                });
            }
        });

        LayoutUtil.setupPressEffect(getActivity(), submitButton, 1.07f, new ClickAction() {
            @Override
            public void onClick(View v) {
                EventHelper.playClick();
                EventHelper.showTimedInterstitial(getActivity(), new Callback() {
                    private AtomicBoolean done = new AtomicBoolean(true);

                    @Override
                    public void onFinished() {
                        if (done.getAndSet(false)) {
                            // Letters are entered upper-cased, so the input is lowercased before
                            // it is compared with the word lists.
                            String word = String.valueOf(inputField.getText()).toLowerCase();

                            if (!word.isEmpty()) {

                                boolean firstColumn = SeasonalChecker.contains(levelWords.getWords(), word);
                                boolean secondColumn = SeasonalChecker.contains(levelWords.getWords2(), word);
                                if (firstColumn || secondColumn) {
                                    if (SeasonalChecker.contains(levelWords.getOpenedWords(), word)) {
                                        getActivity().showToast(Strings.wordAlreadyGuessed, WRONG_MESSAGE_DURATION, (byte) 3);
                                    } else {
                                        // correct and not opened
                                        if (levelData.getNumber() != -1 && LevelsManagerV2.wordsFor(levelData.getNumber()) - 1 == levelData.getOpenedWordsCount()) {
                                            // Completes the level when this word is the last
                                            // missing one, e.g. 20 words with 19 opened; -1 levels
                                            // never complete. The check runs before markWordFound
                                            // raises the count.
                                            completeLevel();
                                        } else {
                                            getActivity().getFeedback().showCorrectWord();
                                            getActivity().showToast(Strings.wordAccepted, WRONG_MESSAGE_DURATION, (byte) 1);
                                        }
                                        // Opens the word on every page where it matches; the
                                        // feedback has already been shown above.
                                        markWordFound(word);
                                    }
                                } else {
                                    getActivity().getFeedback().showWrongWord();
                                    getActivity().showToast(Strings.wordNotAccepted, WRONG_MESSAGE_DURATION, (byte) 2);
                                    if (!multiplayerMode) {
                                        // A rejected single-player guess may be added to the
                                        // dictionary through offerToAddWord.
                                        offerToAddWord(word);
                                    }
                                }
                                // Any non-empty submission, accepted or not, clears the input and
                                // frees the letters.
                                clearInput();
                            }
                        }
                    }
                });
            }
        });

        LayoutUtil.setupPressEffect(getActivity(), clearButton, 1.07f, new ClickAction() {
            @Override
            public void onClick(View v) {
                EventHelper.playClick();
                clearInput();
            }
        });

        LayoutUtil.setupPressEffect(getActivity(), hintButton, 1.07f, new ClickAction() {
            @Override
            public void onClick(View v) {
                // Multiplayer hints skip the click sound and the interstitial.
                if (multiplayerMode) {
                    if (((HintView) v).isReady()) {
                        showNextHint();
                    } else {
                        getActivity().showToast(Strings.hintNotReady, 2000, (byte) 3);
                    }
                } else {
                    EventHelper.playClick();
                    if (((HintView) v).isReady()) {
                        EventHelper.maybeShowInterstitial(getActivity(), "hint_or_tips_button", new Callback() {
                            private AtomicBoolean done = new AtomicBoolean(true);

                            @Override
                            public void onFinished() {
                                if (done.getAndSet(false)) {
                                    showNextHint();
                                }
                            }
                        });
                    } else {
                        getActivity().showToast(Strings.hintNotReady, 2000, (byte) 3);
                    }
                }
            }
        });

        LayoutUtil.setupPressEffect(getActivity(), homeButton, 1.07f, new ClickAction() {
            @Override
            public void onClick(View view) {
                // Leaves the level through the activity.
                getActivity().closeGame();
            }
        });
    }

    /**
     * Nudges the arrow of the page where a word was just found by a seventh of the label width,
     * e.g. 20 pixels for 140, for 200 ms out and back, then offers the one-time page tooltip.
     */
    private void animatePageSwitch(int page) {
        BitmapView button;
        float delta;
        boolean isNextButton;
        if (page == 0) {
            button = prevPageButton;
            delta = -GameBitmaps.commonWordsLabel.getWidth() / 7;
            isNextButton = false;
        } else {
            button = nextPageButton;
            delta = GameBitmaps.commonWordsLabel.getWidth() / 7;
            isNextButton = true;
        }
        ObjectAnimator arrowAnim = ObjectAnimator.ofFloat(button, View.TRANSLATION_X, delta);
        arrowAnim.setDuration(200);
        arrowAnim.setRepeatMode(ObjectAnimator.REVERSE);
        arrowAnim.setRepeatCount(1);
        arrowAnim.start();
        showPageHint(isNextButton);
    }

    /**
     * Sets one visibility on every button of one page.
     */
    private void setGroupsVisibility(List<List<Word>> columns, int value) {
        for (List<Word> col : columns) {
            for (Word wordButton : col) {
                wordButton.setVisibility(value);
            }
        }
    }

    /**
     * Every matching button on every page is opened, and each match restarts the tutorial timer
     * and, in the two-page layout, nudges the arrow when the match is on a page not shown.
     */
    private void markWordFound(String word) {
        for (int g = 0; g < wordGroups.size(); g++) {
            List<List<Word>> group = wordGroups.get(g);
            for (List<Word> col : group) {
                for (Word wordButton : col) {
                    if (SeasonalChecker.matches(word, wordButton.getWord())) {
                        onWordOpened(wordButton);

                        scheduleHintTimer();

                        if (!singleColumn && currentPage != g) {
                            animatePageSwitch(g);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops the hint countdown, the tutorial timer and, in multiplayer, the round clock when the
     * screen is hidden.
     */
    @Override
    public void onHide() {
        pauseHintButton();
        cancelHintTimer();
        if (multiplayerMode) {
            timerView.stop();
        }
    }

    /**
     * Takes fresh copies of both lists; addDictionaryWord calls it again after reloading.
     */
    private void copyWordLists() {
        initialWords = new ArrayList<String>();
        initialWords2 = new ArrayList<String>();
        initialWords.addAll(levelWords.getWords());
        initialWords2.addAll(levelWords.getWords2());
    }

    /**
     * Starts the multiplayer clock, then either fades the level title in for 200 ms and out for
     * 600 ms or skips it, and enables the letters only when that finishes; the letters do not
     * respond before this call.
     */
    public void showLevelTitle(boolean animate) {
        if (multiplayerMode) {
            timerView.start(timeLeft);
            getActivity().getAnalytics().logEvent("C18", getActivity().getAnalytics().sessionId, false);
        }
        if (animate) {
            String levelTitle = String.format(Strings.levelNumber, levelData.getNumber());

            inputField.setAlpha(0.0f);
            inputField.setText(levelTitle);

            ObjectAnimator inputAnim1 = ObjectAnimator.ofFloat(inputField, View.ALPHA, 1.0f);
            ObjectAnimator inputAnim2 = ObjectAnimator.ofFloat(inputField, View.ALPHA, 0.0f);
            inputAnim1.setDuration(200);
            inputAnim2.setDuration(600);
            AnimatorSet inputAnim = new AnimatorSet();
            inputAnim.play(inputAnim1).before(inputAnim2);
            inputAnim.start();
            inputAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator arg0) {
                }

                @Override
                public void onAnimationRepeat(Animator arg0) {
                }

                @Override
                public void onAnimationEnd(Animator arg0) {
                    inputField.setText("");
                    inputField.setAlpha(1.0f);
                    // Letters become active only after the title has faded out.
                    enableWordButtons();
                }

                @Override
                public void onAnimationCancel(Animator arg0) {
                }
            });
        } else {
            enableWordButtons();
        }
        // Starts or enables the hint button as soon as the title begins, not after it ends.
        updateHintButtonState();
    }

    /**
     * Tapping an unused letter appends it and disables the button; tapping a used one removes the
     * last matching letter from the input, e.g. "CAT" with A tapped becomes "CT", and enables the
     * button again.
     */
    private void enableWordButtons() {
        for (int i = 0; i < letterButtons.size(); i++) {
            final AutoDisabledItem letter = letterButtons.get(i);
            LayoutUtil.setupPressEffect(getActivity(), letter, 1.07f, new ClickAction() {
                @Override
                public void onClick(View v) {
                    EventHelper.playClick();
                    AutoDisabledItem btn = (AutoDisabledItem) v;
                    if (btn.isItemEnabled()) {
                        btn.setEnabledState(false);
                        inputField.setText(inputField.getText() + btn.getTag().toString());
                    } else {
                        String s = inputField.getText();
                        int pos = s.lastIndexOf(btn.getTag().toString());
                        if (pos != -1) {
                            String s1 = s.substring(0, pos);
                            String s2 = s.substring(pos + 1);

                            inputField.setText(s1 + s2);
                            btn.setEnabledState(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * null reads the current count from storage in single player or from defaultTipsCount in
     * multiplayer; a given count is shown as is.
     */
    public void updateTipsCount(Integer count) {
        if (count == null) {
            if (multiplayerMode) {
                count = defaultTipsCount;
            } else {
                SharedPreferences prefs = SecurePrefs.getPreferences(getActivity());
                count = prefs.getInt("s10", 5);
            }
        }
        tipsButton.setTipsCount(count);
    }

    /**
     * Applies one tips-mode value to every button of one page.
     */
    private void setTipsModeForAll(List<List<Word>> groups, boolean enabled) {
        for (int i = 0; i < groups.size(); i++) {
            List<Word> col = groups.get(i);

            for (int j = 0; j < col.size(); j++) {
                col.get(j).setTipsMode(enabled);
            }
        }
    }

    /**
     * Builds the screen in the order that the shared layout fields need: pending words first (the
     * hint checks read them), then the header, the bottom controls, the word pages and, in the
     * two-page layout, the arrows, then the handlers. Children are added to the root after that,
     * and the root is set as the activity content.
     */
    public BackgroundLayout createContentView() {
        if (multiplayerMode) {
            pendingWords = new LinkedList<String>();
        } else {
            pendingWords = LevelsManagerV2.loadUnusedWords(SecurePrefs.getPreferences(getActivity()), levelData.getNumber());
        }

        BackgroundLayout v = new BackgroundLayout(getActivity(), false, true);

        submitButton = new BitmapView(getActivity());
        clearButton = new BitmapView(getActivity());
        homeButton = new BitmapView(getActivity(), GameBitmaps.backslashKey);
        tutorialView = new TooltipView(getActivity());
        if (!singleColumn) {
            prevPageButton = new BitmapView(getActivity());
            nextPageButton = new BitmapView(getActivity());
            v.addView(prevPageButton);
            v.addView(nextPageButton);
        }
        fieldLayout = new RelativeLayout(getActivity());
        fieldLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        buildField(true);
        // Letters come after the header and before the word pages, because the pages need
        // wordAreaHeight from this call.
        layoutLetterButtons(v, levelData.getMainWord());

        loadOpenedLetters();
        if (!singleColumn) {
            setupPageArrows();
        }
        setupButtons();

        v.addView(fieldLayout);
        v.addView(submitButton);
        v.addView(clearButton);
        v.addView(tutorialView);
        v.addView(homeButton);

        addContent(v, true);
        addContentCentered(v, true, centerX);

        getActivity().setContent(v);
        return v;
    }

    public int getLevelNumber() {
        return levelData.getNumber();
    }

    /**
     * Levels are grouped 32 per page: level 32 gives page 0 and level 33 gives page 1. The stored
     * page is written only when it changes.
     */
    public int getPageIndex() {
        SecurePreferences prefs = SecurePrefs.getPreferences(getActivity());
        int pageIndex = (levelData.getNumber() - 1) / 32;
        PreferenceKey key = PrefKeys.currentPage;
        if (pageIndex != prefs.getInt(key.key(), 0)) {
            prefs.edit().putInt(key.key(), pageIndex).commit();
        }
        return pageIndex;
    }

    public String getMainWord() {
        return levelData.getMainWord();
    }

    /**
     * Applies final scores once per round; players missing from the map keep their scores. It then
     * saves the results, logs C21 and may show an interstitial whose callback only clears its
     * flag.
     */
    public void applyResults(Map<String, Integer> results) {
        if (multiplayerMode && !resultsShown) {
            for (int i = 0; i < players.size(); i++) {
                PlayerInfo info = players.get(i);
                Integer score = results.get(info.name);
                if (score != null) {
                    info.score = score;
                }
            }
            scoreView.setScore(players);
            resultsShown = true;
            ResultsSaver.saveResults(getActivity(), players);
            getActivity().getAnalytics().logEvent("C21", getActivity().getAnalytics().sessionId, false);
            EventHelper.maybeShowInterstitial(getActivity(), "game_results", new Callback() {
                private AtomicBoolean done = new AtomicBoolean(true);

                @Override
                public void onFinished() {
                    done.getAndSet(false);
                }
            });
        }
    }

    /**
     * Reads the multiplayer timer, so it needs timerView, which only multiplayer creates.
     */
    public boolean isTimeUp() {
        return timerView.isTimeUp();
    }

    /**
     * With a word, adds it only if the main word's letters can form it: it joins the matching
     * initial list, goes into page 0 (common words or single column) or page 1, is sorted in, and
     * its page is rebuilt before the word is opened. With null, both lists are reloaded, copied
     * again, merged if singleColumn, all pages are rebuilt, and the header is rebuilt.
     */
    public void addDictionaryWord(DictionaryWordData wordData) {
        if (wordData != null) {
            if (GameDictionary.canFormWord(levelData.getMainWord().toCharArray(), wordData, false)) {
                if (wordData.isCommonWord) {
                    initialWords.add(wordData.word);
                } else {
                    initialWords2.add(wordData.word);
                }

                if (!wordData.isCommonWord && !singleColumn) {
                    levelWords.getWords2().add(wordData.word);
                    Collections.sort(levelWords.getWords2(), new LengthComparator());
                    refreshPages(1);
                } else {
                    levelWords.getWords().add(wordData.word);
                    Collections.sort(levelWords.getWords(), new LengthComparator());
                    refreshPages(0);
                }
                // The new button exists only after refreshPages, so the word is opened after the
                // rebuild.
                markWordFound(wordData.word);
            }
        } else {
            int levelNumber = levelData.getNumber();
            if (levelNumber == -1) {
                levelWords = LevelsManagerV2.loadEndlessWords(getActivity(), levelData.getMainWord());
            } else {
                levelWords = LevelsManagerV2.loadLevelWords(getActivity(), levelNumber);
            }
            copyWordLists();
            if (singleColumn) {
                levelWords.getWords().addAll(levelWords.getWords2());
                Collections.sort(levelWords.getWords(), new LengthComparator());
                levelWords.getWords2().clear();
                refreshPages(0);
            } else {
                refreshPages(0, 1);
            }
            // buildField(false) creates new header views, so the old ones (the badge, timer and
            // score among them, where there are any) are removed first; fieldLayout itself stays
            // attached.
            fieldLayout.removeView(levelControl);
            // removeView on a view that was never added to this layout does nothing, so views
            // absent in this mode can be passed here too.
            fieldLayout.removeView(starsView);
            fieldLayout.removeView(levelBadge);
            fieldLayout.removeView(timerView);
            fieldLayout.removeView(scoreView);
            buildField(false);
        }
    }

    /**
     * Same completion check as the submit handler, but for a button opened from outside;
     * completeLevel runs before the count is raised.
     */
    public void onWordClicked(Word button) {
        if (levelData.getNumber() != -1 && LevelsManagerV2.wordsFor(levelData.getNumber()) - 1 == levelData.getOpenedWordsCount()) {
            completeLevel();
        } else {
            getActivity().getFeedback().showCorrectWord();
        }
        onWordOpened(button);
    }

    /**
     * Cancels the hint countdown and the tutorial timer.
     */
    public void hideHint() {
        hintButton.cancelCountDown();
        cancelHintTimer();
    }

    /**
     * Offers the bonus on its day, and only soon after an ad, for players without ad-free who have
     * completed level 2: the first time, after each ad on the day of the last offer (the discount
     * is for that day only), and again once daysBeforeSecondDisableAdsOffer days have passed since
     * the last offer, when it is treated as due today.
     */
    public void showDailyBonus() {
        // The countdown resumes even when no offer follows.
        hintButton.resumeCountDown();
        // No offer unless an ad ended within the last 60000 ms.
        if (System.currentTimeMillis() - EventHelper.lastAdTime > 60000) {
            return;
        }
        final MainActivity activity = getActivity();
        if (isAdFree()) {
            return;
        }
        boolean level2Complete = LevelsManagerV2.getLevel(2).isLevelCompleted(LevelsManagerV2.wordsFor(2));
        if (!level2Complete) {
            return;
        }

        SecurePreferences prefs = SecurePrefs.getPreferences(activity);
        int prevDay = prefs.getInt("s84", -1);
        int prevYear = prefs.getInt("s85", 2022);

        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        if (prevDay != -1) {
            // Rebuilds the last offer date from the stored year and day of year (the February 1
            // start is replaced by set), then adds the wait, e.g. day 40 plus 7 gives day 47; a
            // later today is treated as due.
            Calendar lastShowDate = new GregorianCalendar(prevYear, Calendar.FEBRUARY, 1);
            lastShowDate.set(Calendar.DAY_OF_YEAR, prevDay);
            lastShowDate.add(Calendar.DAY_OF_YEAR, RemoteConfigLoader.daysBeforeSecondDisableAdsOffer);
            if (calendar.after(lastShowDate)) {
                prevDay = today;
            }
        }
        if (prevDay == -1 || today == prevDay) {
            // Zeroing lastAdTime makes another call within the minute return at the time check.
            EventHelper.lastAdTime = 0;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Waits 2 seconds on a background thread; an interrupt just ends the wait
                        // early.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                    final MainActivity currentActivity = getActivity();
                    if (currentActivity != null) {
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Scene scene = currentActivity.getCurrentScene();
                                // The offer is shown only if a LevelScreen is still the current
                                // scene, and it may be a different instance from this one; today's
                                // date is stored only then.
                                if (scene instanceof LevelScreen) {
                                    ((LevelScreen) scene).showOffer();
                                    Calendar calendar = Calendar.getInstance();
                                    int today = calendar.get(Calendar.DAY_OF_YEAR);
                                    int year = calendar.get(Calendar.YEAR);
                                    SecurePreferences.Editor editor = SecurePrefs.getPreferences(currentActivity).edit();
                                    editor.putInt("s84", today);
                                    editor.putInt("s85", year);
                                    editor.commit();
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    /**
     * Updates the first player with that name and redraws the scores even when no name matches.
     */
    public void setPlayerScore(String name, int score) {
        if (multiplayerMode) {
            for (int i = 0; i < players.size(); i++) {
                PlayerInfo info = players.get(i);
                if (name.equals(info.name)) {
                    info.score = score;
                    break;
                }
            }
            scoreView.setScore(players);
        }
    }

    /**
     * Same lookup as setPlayerScore, for the finished flag.
     */
    public void setPlayerFinished(String name, boolean finished) {
        if (multiplayerMode) {
            for (int i = 0; i < players.size(); i++) {
                PlayerInfo info = players.get(i);
                if (name.equals(info.name)) {
                    info.finished = finished;
                    break;
                }
            }
            scoreView.setScore(players);
        }
    }

    /**
     * If singleColumn emptied the second list, the words saved in wordsCopy go back from the first
     * list to the second before a new screen is built with the remaining time, the same players
     * and the opened set.
     */
    public LevelScreen createMultiplayerCopy() {
        if (levelWords.getWords2().isEmpty()) {
            levelWords.getWords2().addAll(wordsCopy);
            levelWords.getWords().removeAll(wordsCopy);
        }
        return new LevelScreen(getActivity(), levelData.getMainWord(),
                timerView.getTimeLeft(), levelWords.getWords(), levelWords.getWords2(),
                players, levelWords.getOpenedWords());
    }

    /**
     * Stores the mode and pushes it to every button on every page.
     */
    public void setTipsEnabled(boolean enabled) {
        tipsMode = enabled;
        for (int i = 0; i < wordGroups.size(); i++) {
            List<List<Word>> group = wordGroups.get(i);
            setTipsModeForAll(group, tipsMode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share flow: stores the time of the share and, if the helper reports that the reward
        // is due, grants 2 tips after 5 seconds.
        if (requestCode == Dialogs.SHARE_REQUEST) {
            SharedPreferences prefs = SecurePrefs.getPreferences(getActivity());
            boolean rewardDue = RateHelper.isShareRewardDue(prefs);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("s13", new Date().getTime());
            editor.commit();
            if (rewardDue) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HintRewards.addHints(LevelScreen.this.getActivity(), 2, true);
                        LevelScreen.this.updateTipsCount(null);
                    }
                }, 5000);
            }
        } else if (requestCode == Dialogs.RATE_REQUEST) {
            // The reward of 5 tips is granted only when "s12" was not set yet, so it is paid once;
            // the flag is stored first, and the tips are added 5000 ms later and then shown.
            SharedPreferences prefs = SecurePrefs.getPreferences(getActivity());
            boolean liked = prefs.getBoolean("s12", false);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("s12", true);
            editor.commit();
            if (!liked) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HintRewards.addHints(LevelScreen.this.getActivity(), 5, true);
                        LevelScreen.this.updateTipsCount(null);
                    }
                }, 5000);
            }
        }
    }
}
