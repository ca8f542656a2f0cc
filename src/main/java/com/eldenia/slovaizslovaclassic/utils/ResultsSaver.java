/*
 * Writes the given player list as Gson JSON under "last_results" in the game's preferences,
 * replacing the list stored before.
 */
package com.eldenia.slovaizslovaclassic.utils;

import com.eldenia.slovaizslovaclassic.activity.MainActivity;
import com.eldenia.slovaizslovaclassic.model.PlayerInfo;
import com.eldenia.slovaizslovaclassic.utils.securedprefs.SecurePrefs;
import com.google.gson.Gson;

import java.util.List;

/** Keeps the results of the last multiplayer round. */
public abstract class ResultsSaver {

    public static void saveResults(MainActivity activity, List<PlayerInfo> results) {
        // commit writes synchronously, so the results are stored before the method returns.
        SecurePrefs.getPreferences(activity).edit().putString("last_results", new Gson().toJson(results)).commit();
    }
}
