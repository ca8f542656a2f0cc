package com.alteza.slovaizslova.model;

import com.alteza.slovaizslova.constants.CommonConstants;

import java.util.LinkedList;
import java.util.List;

/**
 * One level: the main word, the regular and the old words made from its letters and the words
 * found so far. Read from and written to JSON by Gson under these field names.
 */
public class FullLevelNew {

    private String mainWord;
    private List<String> words = new LinkedList<String>();
    private List<String> words2 = new LinkedList<String>();
    private List<String> openedWords = new LinkedList<String>();
    private int stars;
    private int number;

    public String getMainWord() {
        return mainWord;
    }

    public List<String> getWords() {
        return words;
    }

    public List<String> getOldWords() {
        return words2;
    }

    public List<String> getOpenedWords() {
        return openedWords;
    }

    public int getNumber() {
        return number;
    }

    public int getStars() {
        return stars;
    }

    public boolean isLevelCompleated() {
        return openedWords.size() >= CommonConstants.WORDS_COUNT_TO_COMPLEATE_LEVEL;
    }

    public int getWordsNumberForCompleteLevel() {
        return Math.max(0, CommonConstants.WORDS_COUNT_TO_COMPLEATE_LEVEL - openedWords.size());
    }

    /**
     * No star below 12 found words, one from 12, two from halfway between 12 and the number of
     * regular words, three once as many words are found as there are regular words.
     */
    public void recalcStars() {
        int opened = openedWords.size();
        if (!isLevelCompleated()) {
            stars = 0;
        } else if (opened >= words.size()) {
            stars = 3;
        } else if (opened >= (CommonConstants.WORDS_COUNT_TO_COMPLEATE_LEVEL + words.size()) / 2) {
            stars = 2;
        } else {
            stars = 1;
        }
    }
}
