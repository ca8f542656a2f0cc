// Stand-in for Appodeal's InterstitialCallbacks (program A's members).
package com.appodeal.ads;

public interface InterstitialCallbacks {

    default void onInterstitialLoaded(boolean isPrecache) {}
    default void onInterstitialFailedToLoad() {}
    default void onInterstitialShown() {}
    default void onInterstitialClicked() {}
    default void onInterstitialClosed() {}
}
