package com.eldenia.slovaizslovaclassic.utils;

import android.content.SharedPreferences;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;

/** Adds tips to the balance "s10" (5 at the start). */
public abstract class HintRewards {

    /** With capAtNine the balance is at most 9 afterwards. */
    public static void addHints(MainActivity activity, int count, boolean capAtNine) {
        // Never stored reads as 5, the starting balance.
        SharedPreferences prefs = SecurePrefs.getPreferences(activity);
        int tips = prefs.getInt("s10", 5);
        int result = tips + count;
        // The cap can also lower a balance: 12 tips plus 1 becomes 9, not 13.
        if (capAtNine && result > 9) {
            result = 9;
        }
        // commit writes at once and blocks until stored.
        prefs.edit().putInt("s10", result).commit();
    }
}
