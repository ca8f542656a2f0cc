/*
 * Loads a level saved as JSON in shared preferences and parses it with Gson.
 */
package com.alteza.slovaizslova.utils;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.model.FullLevelNew;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

public class LevelsManager {
	
	public static FullLevelNew loadNextLevel(MainActivity activity, int nextLevelIndex) {
		SharedPreferences preferences = SharedPrefsHolder.getPreferences(activity);
		Gson gson = new Gson();
		// A level that was never stored gives an empty string, which Gson parses to null, so the
		// caller gets null.
		String levelStr = preferences.getString("level" + nextLevelIndex, "");
		return gson.fromJson(levelStr, FullLevelNew.class);
	}

}
