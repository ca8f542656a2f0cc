/*
 * Holds a list of WordsOpenedLetters entries behind a getter and setter, starting as an empty
 * list.
 */
package com.alteza.slovaizslova.utils;

import java.util.LinkedList;
import java.util.List;

public class WordsOpenedLettersContainer {
    private List<WordsOpenedLetters> mainWordToWordsOpenedLetters;

    public WordsOpenedLettersContainer() {
        mainWordToWordsOpenedLetters = new LinkedList<WordsOpenedLetters>();
    }


    /**
     * Returns the live list, so changes made by callers alter this container directly.
     */
    public List<WordsOpenedLetters> getMainWordToWordsOpenedLetters() {
        return mainWordToWordsOpenedLetters;
    }

    /**
     * Replaces the list reference itself instead of copying entries into the existing list.
     */
    public void setMainWordToWordsOpenedLetters(List<WordsOpenedLetters> mainWordToWordsOpenedLetters) {
        this.mainWordToWordsOpenedLetters = mainWordToWordsOpenedLetters;
    }
}
