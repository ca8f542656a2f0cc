package com.alteza.slovaizslova.utils;

import java.util.List;

/**
 * The letter positions (from 0) of one word that were opened with tips.
 */
public class WordsOpenedLetters {
    private String word;
    private List<Integer> openedLetters;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public List<Integer> getOpenedLetters() {
        return openedLetters;
    }

    public void setOpenedLetters(List<Integer> openedLetters) {
        this.openedLetters = openedLetters;
    }
}
