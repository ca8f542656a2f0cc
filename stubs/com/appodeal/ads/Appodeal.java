// Stand-in for the Appodeal ad SDK (the members both programs call): no real ads; an initialized type loads when cached (auto-cached ones again after each show) and "shows" by its callbacks.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.initializing.ApdInitializationError;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {

    // program A passes 1 (interstitial), 2 (skippable video) and 3 as literals; program B's INTERSTITIAL is 3
    public static final int INTERSTITIAL = 3;
    private static final int INTERSTITIAL_BIT = 1;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    /** Placements of the ads shown, in order. */
    public static final List<String> shownPlacements = new ArrayList<>();

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final UserSettings userSettings = new UserSettings();
    private static int initializedTypes;
    private static int autoCacheOff;
    private static int loadedTypes;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static BannerCallbacks bannerCallbacks;

    public static UserSettings getUserSettings(Activity activity) {
        return userSettings;
    }

    /**
     * Accepted and ignored here, as are the other empty members below; the SDK acts on each.
     */
    public static void setLogging(boolean logging) {
    }

    public static void setAutoCache(int adTypes, boolean autoCache) {
        autoCacheOff = autoCache ? autoCacheOff & ~adTypes : autoCacheOff | adTypes;
    }

    public static void disableNetwork(Activity activity, String network) {
    }

    public static void disableNetwork(String network) {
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

    public static void initialize(Context context, String appKey, int adTypes, ApdInitializationCallback callback) {
        initialize((Activity) null, appKey, adTypes);
        // The callback runs before this returns, with an empty error list; the SDK calls it when
        // initialization finishes.
        callback.onInitializationFinished(new ArrayList<ApdInitializationError>());
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void cache(Activity activity, final int adTypes) {
        // isLoaded turns true at once, before the posted callbacks run, and an initialized type
        // never fails to load. The SDK reports a type loaded only after it has fetched an ad.
        loadedTypes |= adTypes & initializedTypes;
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean loaded = (adTypes & initializedTypes) != 0;
                if ((adTypes & INTERSTITIAL_BIT) != 0 && interstitialCallbacks != null) {
                    if (loaded) {
                        interstitialCallbacks.onInterstitialLoaded(false);
                    } else {
                        interstitialCallbacks.onInterstitialFailedToLoad();
                    }
                }
                if ((adTypes & REWARDED_VIDEO) != 0 && rewardedVideoCallbacks != null) {
                    if (loaded) {
                        rewardedVideoCallbacks.onRewardedVideoLoaded();
                        rewardedVideoCallbacks.onRewardedVideoLoaded(false);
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

    public static boolean show(Activity activity, int adTypes) {
        return show(activity, adTypes, "default");
    }

    /** Shows one loaded ad of the given types, the interstitial first; false when none is loaded. */
    public static boolean show(Activity activity, int adTypes, String placement) {
        if (adTypes == BANNER_VIEW) {
            adTypes = BANNER;
        }
        int shown = Integer.lowestOneBit(loadedTypes & adTypes);
        if (shown == 0) {
            return false;
        }
        shownPlacements.add(placement);
        if (shown == BANNER) {
            if (bannerCallbacks != null) {
                bannerCallbacks.onBannerShown();
            }
            return true;
        }
        loadedTypes &= ~shown;
        // All callbacks of a shown ad fire inside show(), where the SDK reports the close only
        // after the user leaves the ad.
        if ((shown & REWARDED_VIDEO) != 0) {
            if (rewardedVideoCallbacks != null) {
                Reward reward = getReward(placement);
                rewardedVideoCallbacks.onRewardedVideoShown();
                rewardedVideoCallbacks.onRewardedVideoFinished(1, "reward");
                rewardedVideoCallbacks.onRewardedVideoFinished(reward.getAmount(), reward.getCurrency());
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

    /** Every placement's reward is 1, as A's SDK reports it. */
    public static Reward getReward(String placement) {
        return new Reward() {
            @Override
            public double getAmount() {
                return 1;
            }

            @Override
            public String getCurrency() {
                // The currency is always empty here; the SDK gives the one set for the placement.
                return "";
            }
        };
    }

    public static BannerView getBannerView(Context context) {
        return new BannerView(context);
    }

    public static void setCustomFilter(String name, String value) {
    }

    public static void set728x90Banners(boolean enabled) {
    }

    public static void muteVideosIfCallsMuted(boolean mute) {
    }

    public static void trackInAppPurchase(Context context, double amount, String currency) {
    }
}
