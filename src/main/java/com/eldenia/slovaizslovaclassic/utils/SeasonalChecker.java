package com.eldenia.slovaizslovaclassic.utils;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Random;

/** Word and date helpers: words compare lower-cased with ё read as е. */
public abstract class SeasonalChecker {
    private static final Random random = new Random();

    public static String normalize(String word) {
        // Lower-cases with the default locale, then reads ё as е, so "Ёлка" and "елка" compare
        // equal.
        return word.toLowerCase().replace('\u0451', '\u0435');
    }

    /** Dictionary group key: the first letter of the normalized word. */
    public static String getWordKey(String word) {
        // An empty word throws StringIndexOutOfBoundsException.
        return normalize(word).substring(0, 1);
    }

    public static boolean isSameWord(String a, String b) {
        return normalize(a).equals(normalize(b));
    }

    /** Whether the words hold the word, compared as isSameWord does. */
    public static boolean contains(Collection<String> words, String word) {
        for (String w : words) {
            if (isSameWord(w, word)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsAll(Collection<String> words, List<String> wanted) {
        for (String w : wanted) {
            if (!contains(words, w)) {
                return false;
            }
        }
        return true;
    }

    public static boolean matches(String a, String b) {
        return isSameWord(a, b);
    }

    public static int compareWords(String a, String b) {
        return normalize(a).compareTo(normalize(b));
    }

    /** A random number from min to max, both included. */
    public static int randomInt(int min, int max) {
        // max must not be below min, or nextInt throws. randomInt(1, 3) gives 1, 2 or 3.
        return min + random.nextInt(max - min + 1);
    }

    /** Whether today lies in the period from one month/day to another, which may span new year. */
    public static boolean isSeason(int fromMonth, int fromDay, int toMonth, int toDay) {
        Calendar now = Calendar.getInstance();
        // MONTH counts from 0, hence the +1. Dates encode as month*100+day: 20 December is 1220.
        int today = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        int from = fromMonth * 100 + fromDay;
        int to = toMonth * 100 + toDay;
        // Both ends are included. With from above to, the period spans new year: 1220 to 110 takes
        // in 1225 and 105.
        return from <= to ? today >= from && today <= to : today >= from || today <= to;
    }
}
