package com.eldenia.slovaizslovaclassic.model;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The word lists of a level: the common words (first page), the rare words (second page) and the words found. */
public class LevelWords {
    private final List<String> words;
    private final List<String> words2;
    private final HashSet<String> openedWords;

    public LevelWords(List<String> words, List<String> words2, Set<String> openedWords) {
        this.words = words;
        this.words2 = words2;
        // Found words are copied but the two lists are not, so the caller's set stays separate;
        // getOpenedWords returns this live copy.
        this.openedWords = new HashSet<String>(openedWords);
    }

    public List<String> getWords() {
        return words;
    }

    public List<String> getWords2() {
        return words2;
    }

    public Set<String> getOpenedWords() {
        return openedWords;
    }
}
