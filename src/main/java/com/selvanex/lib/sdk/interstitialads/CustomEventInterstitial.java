package com.selvanex.lib.sdk.interstitialads;

/**
 * An interstitial of another ad network, loaded for a custom event.
 */
public interface CustomEventInterstitial {

    void unregisterListener();

    interface CustomEventInterstitialListener {

        /**
         * A failure carries no Ad; only a successful load hands one over.
         */
        void onCustomEventInterstitialFailed();

        void onCustomEventInterstitialLoaded(Ad ad);
    }
}
