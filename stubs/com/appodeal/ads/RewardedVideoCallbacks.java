// Stand-in for Appodeal's rewarded-video callbacks (the members both programs override; A's SDK reports an int reward, B's a double).
package com.appodeal.ads;

public interface RewardedVideoCallbacks {

    default void onRewardedVideoLoaded() {}
    default void onRewardedVideoLoaded(boolean isPrecache) {}
    default void onRewardedVideoFailedToLoad() {}
    default void onRewardedVideoShowFailed() {}
    default void onRewardedVideoExpired() {}
    default void onRewardedVideoShown() {}
    default void onRewardedVideoClicked() {}
    default void onRewardedVideoFinished(int amount, String name) {}
    default void onRewardedVideoFinished(double amount, String currency) {}
    default void onRewardedVideoClosed(boolean finished) {}
}
