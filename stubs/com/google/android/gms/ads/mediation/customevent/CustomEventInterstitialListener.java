// Stand-in for AdMob's custom-event interstitial listener.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {

    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClosed();

    void onAdLeftApplication();
}
