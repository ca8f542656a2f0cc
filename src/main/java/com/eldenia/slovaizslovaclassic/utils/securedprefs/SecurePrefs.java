/*
 * Wraps the app-private shared preferences file "game" in a new SecurePreferences on every call.
 */
package com.eldenia.slovaizslovaclassic.utils.securedprefs;

import android.content.Context;

/** Opens the game's preferences. */
public abstract class SecurePrefs {

    public static SecurePreferences getPreferences(Context context) {
        return new SecurePreferences(context.getSharedPreferences("game", Context.MODE_PRIVATE));
    }
}
