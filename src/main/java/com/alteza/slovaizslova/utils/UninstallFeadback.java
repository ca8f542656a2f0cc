/*
 * Registers a page to be opened when the app is uninstalled, optionally only after the player has
 * made enough progress. When the gate is on, it reads the stored JSON under the "level2" key from
 * the shared preferences holder, parses it with Gson and stops unless enough words are opened.
 * Otherwise it builds a feedback URL carrying the device's Android ID and package name and hands
 * it to the uninstall-feedback library.
 */
package com.alteza.slovaizslova.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import cn.hiroz.uninstallfeedback.FeedbackUtils;

import com.google.gson.Gson;
import com.alteza.slovaizslova.constants.CommonConstants;
import com.alteza.slovaizslova.model.FullLevelNew;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

public class UninstallFeadback {

    public static void initUninstallFeadback(Context context, boolean checkCompleatedLevelsCount) {
        // With the flag false the progress check is skipped and the URL is always registered.
        if (checkCompleatedLevelsCount) {
            SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);

            String level2Json = prefs.getString("level2", null);
            // Nothing is registered until a second level has been saved.
            if (level2Json == null) {
                return;
            } else {
                FullLevelNew fullLevel2 = (new Gson()).fromJson(level2Json, FullLevelNew.class);

                // Fewer opened words than the completion threshold returns early; reaching the
                // threshold exactly is enough.
                if (fullLevel2.getOpenedWords().size() < CommonConstants.WORDS_COUNT_TO_COMPLEATE_LEVEL) {
                    return;
                }
            }
        }

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        StringBuffer url = new StringBuffer("http://");
        url.append("feedback.example").append(":8080");

        // The query identifies the device by its Android ID and the app by its package name.
        url.append("/uninstallfeadback?").append("action=feadbackpage").
                append("&uid=").append(androidId).
                append("&packageName=").append(context.getPackageName());

        Log.e("DaemonThread", "Build Brand => " + Build.BRAND);
        FeedbackUtils.openUrlWhenUninstall(context, url.toString());
    }
}
