/*
 * Holds the sound on/off flag in a static field and stores it under "s4" in shared preferences.
 * Background music and the button sound play through players held by ResourcesManager, and only
 * while the flag is on.
 */
package com.alteza.slovaizslova.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

public class SoundManager {
	
	public static boolean soundEnabled = true;

	public static void saveSoundState(boolean soundEnabled, Activity activity) {
		SoundManager.soundEnabled = soundEnabled;

		SharedPreferences prefs = SharedPrefsHolder.getPreferences(activity);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("s4", soundEnabled);
		edit.commit();
	}
	
    public static void loadSettings(Activity activity) {
		SharedPreferences prefs = SharedPrefsHolder.getPreferences(activity);
		// Defaults to enabled when nothing was saved.
		soundEnabled = prefs.getBoolean("s4", true);
    }

	public static int getSoundState() {
		// Maps enabled to 0 and disabled to 1.
		return soundEnabled ? 0 : 1;
	}
	
	public static void playBackgroundMusic() {
    	if (soundEnabled) {
    		if (ResourcesManager.backgroundMusic != null) {
    			ResourcesManager.backgroundMusic.start();
			}
    	}
	}
	
	public static void stopBackgroundMusic() {
		// Pausing does not check soundEnabled, so turning sound off can still stop music that is
		// already playing.
		if (ResourcesManager.backgroundMusic != null) {
			ResourcesManager.backgroundMusic.pause();
		}
	}
	
	public static void playButtonSound() {
		if (soundEnabled) {
			if (ResourcesManager.buttonSound != null) {
				ResourcesManager.buttonSound.play();
			}
    	}
	}

}
