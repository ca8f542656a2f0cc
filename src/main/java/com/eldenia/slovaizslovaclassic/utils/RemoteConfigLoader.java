/*
 * Holds app tunables as static fields with built-in values and refreshes them from Firebase Remote
 * Config. loadRemoteConfig registers the fields' current values as defaults and starts a fetch.
 * When the fetch succeeds, it activates the result and copies each key back into its field on the
 * activity's UI thread. Other code reads the fields directly, so they keep their built-in values
 * until that success callback runs, and a failed fetch leaves them unchanged. The rate dialog
 * levels travel as one comma-separated string and are parsed back into the three-entry array.
 */
package com.eldenia.slovaizslovaclassic.utils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.eldenia.slovaizslovaclassic.activity.MainActivity;

import java.util.HashMap;

public abstract class RemoteConfigLoader {
    /**
     * Kept in a static field so the success listener created inside loadRemoteConfig can read from
     * the same instance after the method has returned.
     */
    private static FirebaseRemoteConfig remoteConfig;
    //REMOTE CONFIG VARIABLES
    public static int hintTimerDelay = 50000;
    public static int dailyBonusTips = 3;
    public static int adShowDelay1 = 200000;
    public static int adShowDelay2 = 330000;
    public static int adShowDelayShort1 = 120000;
    public static int adShowDelayShort2 = 170000;
    public static int shortAdMaxTime = 8000;
    public static int bestNotificationTime = 15;
    /**
     * Updated element by element rather than replaced, so code holding a reference to this array
     * sees fetched levels; its three entries map to the comma-separated
     * RATE_APP_DIALOG_SHOW_LEVELS key.
     */
    public static int[] rateAppDialogLevels = {4, 32, 64};
    public static boolean inAppReviewEnabled = false;
    public static int maxNoobLevelNumber = 8;
    public static int maxNoviceLevelNumber = 32;
    public static boolean increaseAdDelayForDay1 = false;
    public static int timerAdDelay = 480000;
    public static int daysBeforeSecondDisableAdsOffer = 14;
    public static String multiplayerServerIp = "203.0.113.44";
    public static int multiplayerServerPort = 6969;
    public static boolean multiplayerEnabled = true;

    public static void loadRemoteConfig(final MainActivity activity) {
        try {
            // Get Remote Config instance.
            remoteConfig = FirebaseRemoteConfig.getInstance();

            // Remote Config settings
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(3600)
                    .build();
            // A fetch within 3600 seconds of the last successful one is served from the local
            // cache instead of the network.
            remoteConfig.setConfigSettingsAsync(configSettings);

            // Set default Remote Config parameter values.
            HashMap<String, Object> defaultConfigMap = new HashMap<>();
            // Defaults are taken from the fields' current values, so on a later call after a
            // successful fetch the fetched values become the defaults, and a key missing on the
            // server reads back as the value the field already holds.
            defaultConfigMap.put("HINT_TIMER_DELAY", hintTimerDelay);
            defaultConfigMap.put("DAILY_BONUS_TIPS", dailyBonusTips);
            defaultConfigMap.put("AD_SHOW_DELAY_1", adShowDelay1);
            defaultConfigMap.put("AD_SHOW_DELAY_2", adShowDelay2);
            defaultConfigMap.put("AD_SHOW_DELAY_SHORT_1", adShowDelayShort1);
            defaultConfigMap.put("AD_SHOW_DELAY_SHORT_2", adShowDelayShort2);
            defaultConfigMap.put("SHORT_AD_MAX_TIME", shortAdMaxTime);
            defaultConfigMap.put("BEST_TIME_FOR_NOTIFICATION", bestNotificationTime);
            // The array goes in as one string, so {4, 32, 64} becomes "4,32,64", because it is
            // read back with getString and split.
            defaultConfigMap.put("RATE_APP_DIALOG_SHOW_LEVELS", rateAppDialogLevels[0] + "," + rateAppDialogLevels[1] + "," + rateAppDialogLevels[2]);
            defaultConfigMap.put("IN_APP_REVIEW", inAppReviewEnabled);
            defaultConfigMap.put("INCREASE_AD_SHOW_DELAY_FOR_DAY_1", increaseAdDelayForDay1);
            defaultConfigMap.put("MAX_NOOB_LEVEL_NUMBER", maxNoobLevelNumber);
            defaultConfigMap.put("MAX_NOVICE_LEVEL_NUMBER", maxNoviceLevelNumber);
            defaultConfigMap.put("TIMER_AD_DELAY", timerAdDelay);
            defaultConfigMap.put("DAYS_BEFORE_SECOND_DISABLE_ADS_OFFER", daysBeforeSecondDisableAdsOffer);
            defaultConfigMap.put("MULTIPLAYER_ENABLED", multiplayerEnabled);
            defaultConfigMap.put("MULTIPLAYER_SERVER_IP", multiplayerServerIp);
            defaultConfigMap.put("MULTIPLAYER_SERVER_PORT", multiplayerServerPort);
            remoteConfig.setDefaultsAsync(defaultConfigMap);

            // cacheExpiration is set to 3600 seconds
            Task<Void> task = remoteConfig.fetch(3600);
            // The listener is attached on the UI thread and scoped to the activity, so it is
            // dropped if the activity stops before the fetch finishes, and the fields then keep
            // their current values.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    task.addOnSuccessListener(activity, new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    // Each getter below falls back to the default registered above
                                    // for any key without a fetched value.
                                    remoteConfig.activate();
                                    hintTimerDelay = (int) remoteConfig.getLong("HINT_TIMER_DELAY");
                                    dailyBonusTips = (int) remoteConfig.getLong("DAILY_BONUS_TIPS");
                                    adShowDelay1 = (int) remoteConfig.getLong("AD_SHOW_DELAY_1");
                                    adShowDelay2 = (int) remoteConfig.getLong("AD_SHOW_DELAY_2");
                                    adShowDelayShort1 = (int) remoteConfig.getLong("AD_SHOW_DELAY_SHORT_1");
                                    adShowDelayShort2 = (int) remoteConfig.getLong("AD_SHOW_DELAY_SHORT_2");
                                    shortAdMaxTime = (int) remoteConfig.getLong("SHORT_AD_MAX_TIME");
                                    bestNotificationTime = (int) remoteConfig.getLong("BEST_TIME_FOR_NOTIFICATION");
                                    inAppReviewEnabled = remoteConfig.getBoolean("IN_APP_REVIEW");
                                    increaseAdDelayForDay1 = remoteConfig.getBoolean("INCREASE_AD_SHOW_DELAY_FOR_DAY_1");
                                    maxNoobLevelNumber = (int) remoteConfig.getLong("MAX_NOOB_LEVEL_NUMBER");
                                    maxNoviceLevelNumber = (int) remoteConfig.getLong("MAX_NOVICE_LEVEL_NUMBER");
                                    timerAdDelay = (int) remoteConfig.getLong("TIMER_AD_DELAY");
                                    daysBeforeSecondDisableAdsOffer = (int) remoteConfig.getLong("DAYS_BEFORE_SECOND_DISABLE_ADS_OFFER");
                                    multiplayerEnabled = remoteConfig.getBoolean("MULTIPLAYER_ENABLED");
                                    multiplayerServerIp = remoteConfig.getString("MULTIPLAYER_SERVER_IP");
                                    multiplayerServerPort = (int) remoteConfig.getLong("MULTIPLAYER_SERVER_PORT");
                                    String rateAppDialogShowLevels = remoteConfig.getString("RATE_APP_DIALOG_SHOW_LEVELS");
                                    if (rateAppDialogShowLevels != null){
                                        String[] levels = rateAppDialogShowLevels.split(",");
                                        // Only a value with exactly three parts is used, so "5,6"
                                        // is ignored; parsing stops at the first bad part, so
                                        // "5,x,7" sets the first level to 5 and leaves the other
                                        // two unchanged.
                                        if (levels.length == 3){
                                            try {
                                                rateAppDialogLevels[0] = Integer.parseInt(levels[0]);
                                                rateAppDialogLevels[1] = Integer.parseInt(levels[1]);
                                                rateAppDialogLevels[2] = Integer.parseInt(levels[2]);
                                            } catch (NumberFormatException e){
                                                Logger.logException(e);
                                            }
                                        }
                                    }
                                }
                            }
                    );
                }
            });
        } catch (IllegalStateException e){
            // An IllegalStateException from any setup step is logged, and the fields keep the
            // values they had.
            Logger.logException(e);
        }
    }
}
