package com.eldenia.slovaizslovaclassic.utils;

import android.content.SharedPreferences;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.model.DictionaryWordData;
import com.eldenia.slovaizslovaclassic.model.LevelData;
import com.eldenia.slovaizslovaclassic.model.LevelWords;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The numbered levels and their rules. The levels are built once from the dictionary's level words
 * (an eight-letter main word and the words its letters make, common ones on the first page and rare
 * ones on the second) and kept in the preferences, so every run has the same levels. The found
 * words and handed-out hint words of a level are kept under its number.
 */
public abstract class LevelsManagerV2 {
    /** Levels on the levels page: 3 pages of 32 first, 6 after level 96, 12 after level 192. */
    public static int pageCount = 3;

    /**
     * The build stops at this many levels, or sooner when the main words run out.
     */
    private static final int MAX_LEVELS = 384;
    /**
     * Both the least number of common words a level may have and the number of found words that
     * complete any level.
     */
    private static final int MIN_WORDS = 12;
    /**
     * The most words a page of a level may hold.
     */
    private static final int MAX_PAGE_WORDS = 30;

    private static List<Level> levels;
    private static LevelData[] levelData;

    /** One built level as it is stored. */
    private static class Level {
        String mainWord;
        List<String> words;
        List<String> words2;
    }

    /** Found words that complete a level. */
    public static int wordsFor(int level) {
        // The same 12 for every level number.
        return MIN_WORDS;
    }

    /** Reads the levels, building them from the loaded dictionary on the first run. */
    public static synchronized void loadLevels(MainActivity activity) {
        SharedPreferences prefs = SecurePrefs.getPreferences(activity);
        Gson gson = new Gson();
        // Stored levels are reused as they are; a change to buildLevels reaches only installs
        // without a "levels" entry.
        String stored = prefs.getString("levels", null);
        if (stored != null) {
            // Gson fills Level by its field names, so renaming mainWord, words or words2 leaves
            // stored levels unreadable.
            levels = gson.fromJson(stored, new TypeToken<List<Level>>() { }.getType());
        } else {
            activity.showLoadingText(Strings.levelsGenerating);
            levels = buildLevels();
            // Saved before the player's words are added, so the stored JSON never holds them.
            prefs.edit().putString("levels", gson.toJson(levels)).commit();
        }
        // The player's words are not stored with the levels, so they are merged in again on every
        // load.
        addUserWords();
        levelData = new LevelData[levels.size()];
        for (int i = 0; i < levels.size(); i++) {
            Level level = levels.get(i);
            // Counts only found words that are still in the level's lists.
            int opened = loadOpenedWords(prefs, i + 1, level.words, level.words2).size();
            levelData[i] = new LevelData(i + 1, level.mainWord, level.words.size(), opened);
        }
        // Runs after levelData is filled, since hasWidePages reads level 192 from it. The result
        // is 3 pages unless isWideDevice holds, and 12 only when hasWidePages holds too.
        pageCount = !isWideDevice(activity) ? 3 : hasWidePages(activity) ? 12 : 6;
    }

    /** The words the player added to the dictionary join the levels whose main word makes them. */
    private static void addUserWords() {
        for (Iterator i = GameDictionary.wordsByKey.values().iterator(); i.hasNext();) {
            for (Object o : (List) i.next()) {
                DictionaryWordData word = (DictionaryWordData) o;
                if (word.isUserWord && !word.isRemoved) {
                    addUserWord(word);
                }
            }
        }
    }

    /** A word the player adds joins the levels whose main word makes it, at once and after a start. */
    public static void addUserWord(DictionaryWordData word) {
        for (Level level : levels) {
            List<String> list = word.isCommonWord ? level.words : level.words2;
            // The contains check keeps a word from being added twice when loads repeat.
            if (!list.contains(word.word) && GameDictionary.canFormWord(level.mainWord.toCharArray(), word, false)) {
                list.add(word.word);
                // Re-sorted so the new word takes its place by length.
                Collections.sort(list, new LengthComparator());
            }
        }
    }

    private static List<Level> buildLevels() {
        List<String> mainWords = new ArrayList<String>();
        for (Iterator i = GameDictionary.wordsByKey.values().iterator(); i.hasNext();) {
            for (Object o : (List) i.next()) {
                DictionaryWordData word = (DictionaryWordData) o;
                if (word.isLevelsWord && !word.isRemoved && word.word.length() == 8) {
                    mainWords.add(word.word);
                }
            }
        }
        // Sorting first makes the shuffle depend only on the set of words, not on the map's order.
        // With the fixed seed, the same dictionary always gives the same levels.
        Collections.sort(mainWords);
        Collections.shuffle(mainWords, new Random(1845));
        List<Level> result = new ArrayList<Level>();
        for (int i = 0; i < mainWords.size() && result.size() < MAX_LEVELS; i++) {
            Level level = new Level();
            level.mainWord = mainWords.get(i);
            level.words = new ArrayList<String>();
            level.words2 = new ArrayList<String>();
            for (Object o : GameDictionary.findWordsMatching(level.mainWord, false)) {
                DictionaryWordData word = (DictionaryWordData) o;
                (word.isCommonWord ? level.words : level.words2).add(word.word);
            }
            // A level is kept only with 12 to 30 common words and 1 to 30 rare ones. Others are
            // skipped without taking a number.
            if (level.words.size() >= MIN_WORDS && level.words.size() <= MAX_PAGE_WORDS
                    && !level.words2.isEmpty() && level.words2.size() <= MAX_PAGE_WORDS) {
                Collections.sort(level.words, new LengthComparator());
                Collections.sort(level.words2, new LengthComparator());
                result.add(level);
            }
        }
        return result;
    }

    public static int getLevelCount() {
        return levels == null ? 0 : levels.size();
    }

    public static LevelData getLevel(int number) {
        // Numbers start at 1; levelData is empty until loadLevels has run.
        return levelData[number - 1];
    }

    public static LevelWords loadLevelWords(MainActivity activity, int number) {
        Level level = levels.get(number - 1);
        // Copies, so the caller can change the lists without touching the stored level.
        List<String> words = new ArrayList<String>(level.words);
        List<String> words2 = new ArrayList<String>(level.words2);
        return new LevelWords(words, words2, loadOpenedWords(SecurePrefs.getPreferences(activity), number, words, words2));
    }

    /** An endless level: every dictionary word, endless words too, that the main word's letters make. */
    public static LevelWords loadEndlessWords(MainActivity activity, String mainWord) {
        List<String> words = new ArrayList<String>();
        List<String> words2 = new ArrayList<String>();
        for (Object o : GameDictionary.findWordsMatching(mainWord, true)) {
            DictionaryWordData word = (DictionaryWordData) o;
            (word.isCommonWord ? words : words2).add(word.word);
        }
        Collections.sort(words, new LengthComparator());
        Collections.sort(words2, new LengthComparator());
        // All endless levels share number -1 and so one "opened-1" entry; the word lists filter it
        // to this main word.
        return new LevelWords(words, words2, loadOpenedWords(SecurePrefs.getPreferences(activity), -1, words, words2));
    }

    public static LevelData getLevelByWord(MainActivity activity, String mainWord) {
        LevelWords words = loadEndlessWords(activity, mainWord);
        return new LevelData(-1, mainWord, words.getWords().size(), words.getOpenedWords().size());
    }

    /** The stored found words of a level that are in its lists. */
    private static Set<String> loadOpenedWords(SharedPreferences prefs, int number, List<String> words, List<String> words2) {
        Set<String> opened = new HashSet<String>();
        // Found words are kept comma-joined under "opened" plus the level number, so a word must
        // not contain a comma.
        for (String word : split(prefs.getString("opened" + number, ""))) {
            if (words.contains(word) || words2.contains(word)) {
                opened.add(word);
            }
        }
        return opened;
    }

    public static void saveOpenedWords(SharedPreferences.Editor editor, int number, HashSet<String> words) {
        // Replaces the whole stored set for the level.
        editor.putString("opened" + number, String.join(",", words));
    }

    public static LinkedList<String> loadUnusedWords(SharedPreferences prefs, int number) {
        // Wrapped because split can return a fixed-size list, while the caller may need to remove
        // words from it.
        return new LinkedList<String>(split(prefs.getString("hints" + number, "")));
    }

    public static void saveUnusedWords(SharedPreferences.Editor editor, int number, List<String> words) {
        editor.putString("hints" + number, String.join(",", words));
    }

    private static List<String> split(String joined) {
        // An empty string would split into one empty word, so it gives an empty list instead.
        return joined.isEmpty() ? new ArrayList<String>() : Arrays.asList(joined.split(","));
    }

    /** Whether the bonus levels after the main part (levels 97 to 192) are open: level 96 completed or bought. */
    public static boolean isWideDevice(MainActivity activity) {
        return BillingManager.bonusLevelsUnlocked || hasWidePages(activity)
                || SecurePrefs.getPreferences(activity).getBoolean(PrefKeys.level96Key.key(), false);
    }

    /** Whether the second season (levels 193 to 384) is open: level 192 completed or all levels bought. */
    public static boolean hasWidePages(MainActivity activity) {
        return BillingManager.allLevelsUnlocked
                || getLevelCount() >= 192 && getLevel(192).isLevelCompleted(wordsFor(192));
    }
}
