/*
 * Orders strings by length, longest first: "horse" (5) sorts before "cat" (3), and strings of
 * equal length compare as equal.
 */
package com.alteza.slovaizslova.utils;

import java.util.Comparator;

public class WordsComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        if (lhs.length() < rhs.length()) {
            return 1;
        } else if (lhs.length() > rhs.length()) {
            return -1;
        } else {
            return 0;
        }
    }
}
