/*
 * Runs an action once a named counter and the elapsed time both reach their limits, keeping its
 * state in the shared preferences. Each actionPerformed call increments a per-name counter,
 * records the time of the first counted call, and then checks both limits. Once the action runs, a
 * repeatable scheduler resets both values to start a new cycle, and a one-shot scheduler sets a
 * persistent disabled flag instead. The disabled flag is not checked here, so callers such as
 * ShedulersManager must check it.
 */
package com.alteza.slovaizslova.utils.sheduler;

import android.content.Context;
import android.content.SharedPreferences;

import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

public class Sheduler {

    public static interface SheduledAction {
        public void performAction();
    }

    private String shedulerName;
    /**
     * Fractional days are allowed; the wait is converted to milliseconds when it is checked.
     */
    private double sheduledDays;
    private int sheduledActionCount;
    private SheduledAction sheduledAction;
    private boolean isRepeatable;

    public Sheduler(String shedulerName, double sheduledDays, int sheduledActionCount, SheduledAction sheduledAction, boolean isRepeatable) {
        this.shedulerName = shedulerName;
        this.sheduledDays = sheduledDays;
        this.sheduledActionCount = sheduledActionCount;
        this.sheduledAction = sheduledAction;
        this.isRepeatable = isRepeatable;
    }

    public void actionPerformed(Context context) {
        SharedPreferences pref = SharedPrefsHolder.getPreferences(context);

        // Counting before the check means the current call already counts toward
        // sheduledActionCount, and the first call of a cycle also stamps the cycle's start time.
        increaseActionsCounter(pref);
        setFirstActionTime(pref);

        performSheduledActionIfDue(pref);
    }

    private void performSheduledActionIfDue(SharedPreferences pref) {
        long actionCounter = pref.getLong("s16" + shedulerName, 0);
        long firstActionTime = pref.getLong("s17" + shedulerName, 0);

        //check action count
        if (actionCounter >= sheduledActionCount) {
            //check time
            long currentTime = System.currentTimeMillis();
            // With sheduledDays 1.5 the wait is 1.5 × 86,400,000 = 129,600,000 ms after the first
            // counted call; the sum is computed as a double.
            if (currentTime >= firstActionTime + sheduledDays * 24L * 60L * 60L * 1000L) {
                sheduledAction.performAction();

                if (isRepeatable) {
                    // Resetting the counter and start time to 0 makes the next call begin a new
                    // cycle with a fresh timestamp.
                    reshedule(pref);
                } else {
                    disableSheduler(pref, shedulerName);
                }
            }
        }
    }

    public static void disableSheduler(SharedPreferences pref, String shedulerName) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("s18" + shedulerName, true);
        editor.commit();
    }

    public static boolean isShedulerDisabled(SharedPreferences pref, String shedulerName) {
        return pref.getBoolean("s18" + shedulerName, false);
    }

    private void reshedule(SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("s16" + shedulerName, 0);
        editor.putLong("s17" + shedulerName, 0);
        editor.commit();
    }

    private void increaseActionsCounter(SharedPreferences pref) {
        SharedPreferences.Editor editor = pref.edit();
        long actionCounter = pref.getLong("s16" + shedulerName, 0);
        actionCounter++;

        editor.putLong("s16" + shedulerName, actionCounter);
        editor.commit();
    }

    private void setFirstActionTime(SharedPreferences pref) {
        long firstActionTime = pref.getLong("s17" + shedulerName, 0);

        // A value of 0 marks that no cycle has started, so the time is written only on the first
        // call after creation or a reset.
        if (firstActionTime == 0) {
            firstActionTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("s17" + shedulerName, firstActionTime);
            editor.commit();
        }
    }
}
