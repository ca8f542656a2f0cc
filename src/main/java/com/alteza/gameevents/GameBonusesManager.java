/*
 * Keeps a tips multiplier in a static field and stores the day a triple bonus was granted under
 * s26. Callers check that stored day against today to drop the multiplier back to 1.
 */
package com.alteza.gameevents;

import android.content.Context;
import android.content.SharedPreferences;

import com.alteza.slovaizslova.utils.HelperUtils;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

public class GameBonusesManager {
    public static int tipsBonusX = 1;

    //-----------------------------
    // TIPS BONUS
    //-----------------------------
    public static void grant3xTipsBonus(Context context) {
        SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("s26", HelperUtils.getCurrentDay());
        editor.commit();
        // Multiplier becomes 3 while the bonus day matches the current day.
        tipsBonusX = 3;
    }

    public static void checkIsBonusesOver(Context context) {
        SharedPreferences prefs = SharedPrefsHolder.getPreferences(context);
        // With no stored day, the default -1 is what gets compared with today.
        int bonusDay = prefs.getInt("s26", -1);
        if (HelperUtils.getCurrentDay() != bonusDay) {
            tipsBonusX = 1;
        }
    }

}
