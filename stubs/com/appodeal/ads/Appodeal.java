// Stand-in for the Appodeal ad SDK (program A's members): no real ads; an initialized type loads when cached (auto-cached ones again after each show) and "shows" by its callbacks.
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Appodeal {

    private static final int INTERSTITIAL = 1; // program A passes 1, 2 (skippable video) and 3 as literals
    public static final int REWARDED_VIDEO = 128;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final UserSettings userSettings = new UserSettings();
    private static int initializedTypes;
    private static int autoCacheOff;
    private static int loadedTypes;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    public static UserSettings getUserSettings(Activity activity) {
        return userSettings;
    }

    public static void setLogging(boolean logging) {
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
        autoCacheOff = autoCache ? autoCacheOff & ~adTypes : autoCacheOff | adTypes;
    }

    public static void disableNetwork(Activity activity, String network) {
    }

    public static void confirm(int adTypes) {
    }

    /** Without an app key nothing is initialized; the auto-cached types start loading. */
    public static void initialize(Activity activity, String appKey, int adTypes) {
        if (appKey == null || appKey.isEmpty()) {
            return;
        }
        initializedTypes |= adTypes;
        if ((adTypes & ~autoCacheOff) != 0) {
            cache(activity, adTypes & ~autoCacheOff);
        }
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void cache(Activity activity, final int adTypes) {
        loadedTypes |= adTypes & initializedTypes;
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean loaded = (adTypes & initializedTypes) != 0;
                if ((adTypes & INTERSTITIAL) != 0 && interstitialCallbacks != null) {
                    if (loaded) {
                        interstitialCallbacks.onInterstitialLoaded(false);
                    } else {
                        interstitialCallbacks.onInterstitialFailedToLoad();
                    }
                }
                if ((adTypes & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null) {
                    if (loaded) {
                        rewardedVideoCallbacks.onRewardedVideoLoaded();
                    } else {
                        rewardedVideoCallbacks.onRewardedVideoFailedToLoad();
                    }
                }
            }
        });
    }

    public static boolean isLoaded(int adTypes) {
        return (loadedTypes & adTypes) != 0;
    }

    /** Shows one loaded ad of the given types, the interstitial first; false when none is loaded. */
    public static boolean show(Activity activity, int adTypes) {
        int shown = Integer.lowestOneBit(loadedTypes & adTypes);
        if (shown == 0) {
            return false;
        }
        loadedTypes &= ~shown;
        if ((shown & REWARDED_VIDEO) != 0) {
            if (rewardedVideoCallbacks != null) {
                rewardedVideoCallbacks.onRewardedVideoShown();
                rewardedVideoCallbacks.onRewardedVideoFinished(1, "reward");
                rewardedVideoCallbacks.onRewardedVideoClosed(true);
            }
        } else if (interstitialCallbacks != null) {
            interstitialCallbacks.onInterstitialShown();
            interstitialCallbacks.onInterstitialClosed();
        }
        if ((shown & ~autoCacheOff) != 0) {
            cache(activity, shown & ~autoCacheOff);
        }
        return true;
    }
}
