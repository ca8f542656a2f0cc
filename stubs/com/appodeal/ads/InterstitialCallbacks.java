// Stand-in for Appodeal's interstitial callbacks (the members both programs override).
package com.appodeal.ads;

public interface InterstitialCallbacks {

    default void onInterstitialLoaded(boolean isPrecache) {}
    default void onInterstitialFailedToLoad() {}
    default void onInterstitialShown() {}
    default void onInterstitialShowFailed() {}
    default void onInterstitialClicked() {}
    default void onInterstitialClosed() {}
    default void onInterstitialExpired() {}
}
