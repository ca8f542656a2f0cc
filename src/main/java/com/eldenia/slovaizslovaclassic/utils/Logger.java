package com.eldenia.slovaizslovaclassic.utils;

import android.util.Log;

/** The one error log of the game: errors that are caught and not shown. */
public abstract class Logger {
    private static final String TAG = "slovaizslova";

    public static void log(String message) {
        Log.e(TAG, message);
    }

    public static void logException(Throwable e) {
        // getMessage may be null; String.valueOf logs it as "null", and the stack trace is kept.
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
