// Stand-in for the Appodeal 3.x ad SDK: no network; an initialised ad type has an empty ad ready, which shows and closes at once.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;

import com.appodeal.ads.initializing.ApdInitializationError;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    /** Placements of the ads shown, in order. */
    public static final List<String> shownPlacements = new ArrayList<>();
    private static int initializedTypes;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;
    private static BannerCallbacks bannerCallbacks;

    public static void initialize(Context context, String appKey, int adTypes,
                                  com.appodeal.ads.initializing.ApdInitializationCallback callback) {
        initializedTypes |= adTypes;
        callback.onInitializationFinished(new ArrayList<ApdInitializationError>());
    }

    public static boolean isLoaded(int adType) {
        return (initializedTypes & adType) == adType;
    }

    public static boolean show(Activity activity, int adType) {
        return show(activity, adType, "default");
    }

    public static boolean show(Activity activity, int adType, String placement) {
        if (adType == BANNER_VIEW) {
            adType = BANNER;
        }
        if (!isLoaded(adType)) {
            return false;
        }
        shownPlacements.add(placement);
        if (adType == INTERSTITIAL && interstitialCallbacks != null) {
            interstitialCallbacks.onInterstitialShown();
            interstitialCallbacks.onInterstitialClosed();
        } else if (adType == REWARDED_VIDEO && rewardedVideoCallbacks != null) {
            rewardedVideoCallbacks.onRewardedVideoShown();
            double amount = getReward(placement).getAmount();
            rewardedVideoCallbacks.onRewardedVideoFinished(amount, getReward(placement).getCurrency());
            rewardedVideoCallbacks.onRewardedVideoClosed(true);
        } else if (adType == BANNER && bannerCallbacks != null) {
            bannerCallbacks.onBannerShown();
        }
        return true;
    }

    /** No reward is configured for any placement here. */
    public static Reward getReward(String placement) {
        return new Reward() {
            @Override
            public double getAmount() {
                return 0;
            }

            @Override
            public String getCurrency() {
                return "";
            }
        };
    }

    public static BannerView getBannerView(Context context) {
        return new BannerView(context);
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

    public static void disableNetwork(String network) {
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
