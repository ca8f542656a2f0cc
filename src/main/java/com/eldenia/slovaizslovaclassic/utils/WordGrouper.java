package com.eldenia.slovaizslovaclassic.utils;

import java.util.ArrayList;
import java.util.List;

/** Splits a level's words into columns. */
public abstract class WordGrouper {

    /** Columns of at most rows words, in the order of the list. */
    public static List<List<String>> group(List<String> words, int rows) {
        List<List<String>> groups = new ArrayList<List<String>>();
        // rows must be above 0, or the loop never ends.
        for (int i = 0; i < words.size(); i += rows) {
            // Copies, so columns don't follow later changes to words. 7 words in rows of 3 give
            // columns of 3, 3 and 1.
            groups.add(new ArrayList<String>(words.subList(i, Math.min(words.size(), i + rows))));
        }
        return groups;
    }
}
