package com.eldenia.slovaizslovaclassic.utils;

import android.content.SharedPreferences;

/**
 * The player's totals: the words found in all levels ("s8", counted against the 1845 words of the
 * game) and the experience score ("exp_scores", the letters of the found words), with its rank.
 */
public abstract class ProgressStore {

    public static int getProgress(SharedPreferences prefs) {
        return prefs.getInt("s8", 0);
    }

    public static void setProgress(SharedPreferences.Editor editor, int words) {
        // Written through the caller's editor, so it is stored only when the caller commits or
        // applies it.
        editor.putInt("s8", words);
    }

    public static int getScore(SharedPreferences prefs) {
        return prefs.getInt("exp_scores", 0);
    }

    public static void setScore(SharedPreferences prefs, int score) {
        // commit writes at once and blocks until stored.
        prefs.edit().putInt("exp_scores", score).commit();
    }

    /** A found word adds one point a letter. */
    public static void addScore(SharedPreferences prefs, SharedPreferences.Editor editor, int wordLength) {
        // The old score comes from prefs, not the editor. Two calls before the editor is applied
        // add only the last length.
        editor.putInt("exp_scores", getScore(prefs) + wordLength);
    }

    /** The rank for a score, empty below 100. */
    public static String getMedal(int score) {
        // Lower bounds are inclusive: 100 is novice, 4999 master and 5000 expert.
        if (score < 100) {
            return "";
        } else if (score < 500) {
            return Strings.rankNovice;
        } else if (score < 1000) {
            return Strings.rankConnoisseur;
        } else if (score < 2500) {
            return Strings.rankErudite;
        } else if (score < 5000) {
            return Strings.rankMaster;
        }
        return Strings.rankExpert;
    }
}
