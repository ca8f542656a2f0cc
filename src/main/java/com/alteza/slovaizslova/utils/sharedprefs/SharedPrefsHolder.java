/*
 * Lazily creates one SecurePreferences instance on the first call and returns it afterwards, so
 * every caller shares the same preferences object. The context passed on later calls is not used.
 */
package com.alteza.slovaizslova.utils.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsHolder {
    private static SecurePreferences securePreferences;

    public static SharedPreferences getPreferences(Context context) {
        if (securePreferences == null) {
            securePreferences = new SecurePreferences(context);
        }

        return securePreferences;
    }
}
