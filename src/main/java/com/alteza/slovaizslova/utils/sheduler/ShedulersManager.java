/*
 * Keeps a static registry of named schedulers and routes action notifications to them.
 * initShedulers registers one repeatable scheduler that offers the ad-disable dialog, using count
 * and day limits from CommonConstants. actionPerformed then reads the persisted disabled flag and
 * forwards the call to the scheduler only when the flag is not set.
 */
package com.alteza.slovaizslova.utils.sheduler;

import android.content.Context;
import android.content.SharedPreferences;

import com.alteza.admanager.AdManager;
import com.alteza.slovaizslova.activity.MainActivity;
import com.alteza.slovaizslova.constants.CommonConstants;
import com.alteza.slovaizslova.utils.InAppManager;
import com.alteza.slovaizslova.utils.sharedprefs.SharedPrefsHolder;

import java.util.HashMap;
import java.util.Map;

public class ShedulersManager {

    /**
     * The map lives only in memory, so initShedulers must run in each process before
     * actionPerformed, while the counters and disabled flags persist in preferences.
     */
    private static Map<String, Sheduler> shedulers = new HashMap<String, Sheduler>();

    public static void initShedulers(final MainActivity activity) {
        Sheduler.SheduledAction disableADAction = new Sheduler.SheduledAction() {
            @Override
            public void performAction() {
                // The dialog is shown only while ads are enabled, yet the cycle still resets
                // afterwards because the scheduler is repeatable.
                if (AdManager.isAdEnabled()) {
                    InAppManager.showADDisableDialog(activity);
                }
            }
        };
        addSheduler(CommonConstants.DISABLE_AD_SHEDULER_NAME, CommonConstants.DISABLE_AD_DAYS_UNTIL_PROMPT, CommonConstants.DISABLE_AD_AD_SHOWS_UNTIL_PROMPT, disableADAction, true);
    }

    public static void actionPerformed(Context context, String shedulerName) {
        SharedPreferences pref = SharedPrefsHolder.getPreferences(context);
        boolean disabled = Sheduler.isShedulerDisabled(pref, shedulerName);

        if (!disabled) {
            // An unregistered name yields null here, and the call on the next line would then
            // throw.
            Sheduler sheduler = getSheduler(shedulerName);
            sheduler.actionPerformed(context);
        }
    }

    /**
     * Setting the persisted flag stops all further forwarding for that name, across restarts as
     * well.
     */
    public static void disableSheduler(Context context, String shedulerName) {
        SharedPreferences pref = SharedPrefsHolder.getPreferences(context);
        Sheduler.disableSheduler(pref, shedulerName);
    }

    private static void addSheduler(String shedulerName, double sheduledDays, int sheduledActionCount, Sheduler.SheduledAction sheduledAction, boolean isRepeatable) {
        // Registering a name that already exists replaces its earlier scheduler.
        shedulers.put(shedulerName,
                new Sheduler(shedulerName, sheduledDays, sheduledActionCount, sheduledAction, isRepeatable));
    }

    private static Sheduler getSheduler(String name) {
        return shedulers.get(name);

    }

}
