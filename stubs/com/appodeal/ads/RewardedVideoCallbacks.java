// Stand-in for Appodeal's RewardedVideoCallbacks (program A's members).
package com.appodeal.ads;

public interface RewardedVideoCallbacks {

    default void onRewardedVideoLoaded() {}
    default void onRewardedVideoFailedToLoad() {}
    default void onRewardedVideoShown() {}
    default void onRewardedVideoFinished(int amount, String name) {}
    default void onRewardedVideoClosed(boolean finished) {}
}
