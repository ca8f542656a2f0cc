package com.eldenia.slovaizslovaclassic.utils;

import android.content.SharedPreferences;

/** The share reward: once in 24 hours, counted from the last share ("s13"). */
public abstract class RateHelper {

    public static boolean isShareRewardDue(SharedPreferences prefs) {
        // Never shared reads as 0, so the first reward is due at once. 24 hours are 86,400,000 ms.
        return System.currentTimeMillis() - prefs.getLong("s13", 0) >= 24 * 60 * 60 * 1000L;
    }
}
