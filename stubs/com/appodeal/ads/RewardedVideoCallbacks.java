// Stand-in for Appodeal's rewarded-video callbacks.
package com.appodeal.ads;

public interface RewardedVideoCallbacks {
    void onRewardedVideoLoaded(boolean isPrecache);

    void onRewardedVideoFailedToLoad();

    void onRewardedVideoShowFailed();

    void onRewardedVideoExpired();

    void onRewardedVideoShown();

    void onRewardedVideoClosed(boolean isFinished);

    void onRewardedVideoFinished(double amount, String currency);

    void onRewardedVideoClicked();
}
