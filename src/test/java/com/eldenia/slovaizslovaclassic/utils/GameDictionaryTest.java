/*
 * Checks GameDictionary on a small Russian word list that is built afresh before each test. It
 * covers which words can be made from a main word's letters, the split into common and rare words,
 * ё read as е, words imported as JSON, hints, and random word picks. wordsByKey is cleared first
 * because the dictionary is static and keeps words between tests.
 */
package com.eldenia.slovaizslovaclassic.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.model.DictionaryWordData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameDictionaryTest {

    @Before
    public void setUp() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("game", Context.MODE_PRIVATE);
        Strings.saveLanguage(prefs, "ru");
        Strings.loadStrings(prefs);
        GameDictionary.wordsByKey.clear();
        GameDictionary.addWord("вика", "растение", true);
        GameDictionary.addWord("век", "сто лет", true);
        GameDictionary.addWord("ёж", "зверь с иглами", false);
        GameDictionary.addWord("жара", "зной", true);
        GameDictionary.addWord("ежевика", "ягода", true);
    }

    /**
     * Keeps only each entry's spelling in a set, so the checks ignore order and duplicates.
     */
    private static Set<String> words(List found) {
        Set<String> result = new HashSet<>();
        for (Object w : found) {
            result.add(((DictionaryWordData) w).word);
        }
        return result;
    }

    /**
     * The letters е, ж, е, в, и, к, а hold the letters of вика and век, and ёж fits once ё counts
     * as е.
     */
    @Test
    public void mainWordMakesOnlyWordsFromItsOwnLetters() {
        // "жара" needs two "а"; the main word itself is no answer; "ёж" is read with "е"
        assertEquals(Set.of("вика", "век", "ёж"), words(GameDictionary.findWordsMatching("ежевика", false)));
    }

    @Test
    public void commonWordsAreSplitFromRareOnes() {
        Set common = GameDictionary.getCommonWords();
        assertTrue(common.contains("вика"));
        assertTrue(common.contains("век"));
        assertFalse(common.contains("еж"));
    }

    @Test
    public void yoAndYeAreOneWordUntilTheUserRemovesIt() {
        assertTrue(GameDictionary.isValidWord("еж"));
        assertEquals("зверь с иглами", GameDictionary.getHint("ЕЖ"));
        GameDictionary.removeWord("еж");
        assertFalse(GameDictionary.isValidWord("ёж"));
    }

    @Test
    public void endlessOnlyWordsNeedTheDifficultCheck() {
        // The activity is only built, with no lifecycle run, and serves as the context for the
        // import.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        assertTrue(GameDictionary.importWords(activity,
                "[{\"word\":\"веки\",\"hint\":\"\",\"isCommonWord\":false,\"isLevelsWord\":false,\"language\":\"ru\"}]"));
        assertFalse(words(GameDictionary.findWordsMatching("ежевика", false)).contains("веки"));
        // The imported word is neither common nor a levels word, so only the search with the
        // second argument true returns it.
        assertTrue(words(GameDictionary.findWordsMatching("ежевика", true)).contains("веки"));
        // An empty hint is answered with the stock not-found text.
        assertEquals("Подсказка не найдена...", GameDictionary.getHint("веки"));
    }

    @Test
    public void randomWordsComeOnlyInLengthsTheDictionaryHas() {
        // век is the only common three-letter word in the list, so the pick is certain.
        assertEquals("век", GameDictionary.randomWord(3));
        // no common word has 5 or 6 letters ("ёж" is rare, the others have 3, 4 or 7)
        assertNull(GameDictionary.randomWordInRange(5, 6));
    }
}
