package com.alteza.admanager;

import android.app.Activity;
import android.os.Bundle;

import com.selvanex.lib.sdk.interstitialads.Ad;
import com.selvanex.lib.sdk.interstitialads.HADInterstitialAd;
import com.selvanex.lib.sdk.interstitialads.InterstitialAdListener;

/**
 * Shows the house ad: loads the game's interstitial from the house-ad server and finishes when it is
 * dismissed or can not be had.
 */
public class HouseAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HADInterstitialAd interstitialAd = new HADInterstitialAd(this, getPackageName());
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show(ad);
            }

            @Override
            public void onError(Ad ad, String error) {
                finish();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                finish();
            }
        });
        interstitialAd.loadAd();
    }
}
