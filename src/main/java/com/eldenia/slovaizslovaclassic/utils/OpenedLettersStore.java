package com.eldenia.slovaizslovaclassic.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** The letters opened with tips in the words of one main word, kept as JSON under "s14" + main word. */
public abstract class OpenedLettersStore {

    /** The opened letter indexes of one word. */
    public static class WordLetters {
        String word;
        List<Integer> openedLetters = new ArrayList<Integer>();
    }

    public static class Container {
        /**
         * Gson uses this field name as the JSON key of stored entries, so renaming it loses the
         * opened letters already saved.
         */
        private List<WordLetters> mainWordToWordsOpenedLetters = new ArrayList<WordLetters>();

        public List getMainWordToWordsOpenedLetters() {
            return mainWordToWordsOpenedLetters;
        }
    }

    public static Container load(SharedPreferences prefs, String mainWord, Gson gson) {
        String json = prefs.getString("s14" + mainWord, null);
        // A main word with nothing stored gets an empty container.
        return json == null ? new Container() : gson.fromJson(json, Container.class);
    }

    public static void save(SharedPreferences prefs, String mainWord, List openedLetters) {
        Container container = new Container();
        for (Object o : openedLetters) {
            // Words without opened letters are dropped, so entries made by getOpenedLetters that
            // stayed empty are never stored.
            if (!((WordLetters) o).openedLetters.isEmpty()) {
                container.mainWordToWordsOpenedLetters.add((WordLetters) o);
            }
        }
        // Replaces everything stored for the main word with this list.
        prefs.edit().putString("s14" + mainWord, new Gson().toJson(container)).commit();
    }

    /** The word's opened letters; the list is the stored one, so letters added to it are saved with the rest. */
    public static List<Integer> getOpenedLetters(String word, List openedLetters) {
        for (Object o : openedLetters) {
            if (((WordLetters) o).word.equals(word)) {
                return ((WordLetters) o).openedLetters;
            }
        }
        WordLetters entry = new WordLetters();
        entry.word = word;
        // A word seen for the first time gets an entry in the list, so indexes added to the
        // returned list are saved with the rest.
        openedLetters.add(entry);
        return entry.openedLetters;
    }
}
