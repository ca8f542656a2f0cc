/*
 * Holds one dictionary entry as public, mutable fields: the word, its hint, its language and four
 * flags. Entries are ordered only by handing their words to SeasonalChecker.compareWords, so
 * sorting a list of entries follows that comparison rather than plain String order.
 */
package com.eldenia.slovaizslovaclassic.model;

import com.eldenia.slovaizslovaclassic.utils.SeasonalChecker;

/** One dictionary entry with its hint and flags; sorted by word. */
public class DictionaryWordData implements Comparable<DictionaryWordData> {
    public String word;
    public String hint;
    public String language;
    public boolean isCommonWord;
    public boolean isUserWord;
    public boolean isRemoved;
    public boolean isLevelsWord;

    public DictionaryWordData(String word, String hint, boolean isCommonWord, boolean isUserWord,
                              boolean isRemoved, boolean isLevelsWord, String language) {
        this.word = word;
        this.hint = hint;
        this.isCommonWord = isCommonWord;
        this.isUserWord = isUserWord;
        this.isRemoved = isRemoved;
        this.isLevelsWord = isLevelsWord;
        this.language = language;
    }

    @Override
    public int compareTo(DictionaryWordData other) {
        // Only the word is compared, so two entries with the same word but different hints or
        // flags compare as equal, which matters in sorted sets and maps.
        return SeasonalChecker.compareWords(word, other.word);
    }
}
