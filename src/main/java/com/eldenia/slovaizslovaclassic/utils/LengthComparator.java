/*
 * Orders strings longest first, and equal lengths fall back to SeasonalChecker.compareWords;
 * compare casts both arguments to String, so non-String elements throw ClassCastException.
 */
package com.eldenia.slovaizslovaclassic.utils;

import java.util.Comparator;

public class LengthComparator implements Comparator {

    public int compareStrings(String str1, String str2) {
        if (str1.length() < str2.length()) {
            return 1;
        } else if (str1.length() > str2.length()) {
            return -1;
        }
        return SeasonalChecker.compareWords(str1, str2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareStrings((String) o1, (String) o2);
    }
}
