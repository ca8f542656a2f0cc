package com.selvanex.lib.sdk.interstitialads;

/**
 * What the activity hears of its interstitial: loaded, failed, dismissed with the close button.
 */
public interface InterstitialAdListener {

    void onAdLoaded(Ad ad);

    /**
     * The ad comes with the error text, so a listener can tell which ad failed.
     */
    void onError(Ad ad, String error);

    void onInterstitialDismissed(Ad ad);
}
