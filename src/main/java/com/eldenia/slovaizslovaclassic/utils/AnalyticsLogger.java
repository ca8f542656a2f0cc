/*
 * Sends gameplay and ad events to Firebase Analytics through one shared static instance; init must
 * run before any log method, because the field stays null until then.
 */
package com.eldenia.slovaizslovaclassic.utils;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldenia.slovaizslovaclassic.activity.MainActivity;

public abstract class AnalyticsLogger {

    private static FirebaseAnalytics analytics;

    public static void init(MainActivity activity) {
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    /**
     * Milestone events fire only for levels 10, 32 and 96, while level_up fires for every level;
     * completing level 32 sends level_32_completed and then level_up with level 32.
     */
    public static void logLevelCompleted(int levelNumber) {
        if (levelNumber == 10) {
            analytics.logEvent("level_10_completed", new Bundle());
        } else if (levelNumber == 32) {
            analytics.logEvent("level_32_completed", new Bundle());
        } else if (levelNumber == 96) {
            analytics.logEvent("level_96_completed", new Bundle());
        }
        logLevelUp(levelNumber);
    }

    private static void logLevelUp(int level) {
        Bundle params = new Bundle();
        params.putString("character", "player");
        params.putLong("level", level);
        analytics.logEvent("level_up", params);
    }

    public static void logAdClicked(String adType) {
        Bundle params = new Bundle();
        params.putString("ad_type", adType);
        analytics.logEvent("ad_clicked", params);
    }
}
