// Stand-in for the ZalvoTix ad SDK's interstitial: no real ads; a request of the initialized SDK fills on the main thread, and a shown ad finishes at once.
package com.zalvotix.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Interstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialListener listener;
    private boolean ready;

    public Interstitial(AdType adType) {
    }

    public void setAdPlace(String adPlace) {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void loadRequest(Request request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = AdManager.getInstance().isInitialized();
                if (ready) {
                    listener.onInterstitialReceiveAd(Interstitial.this);
                } else {
                    listener.onInterstitialFailWithError(Interstitial.this, Error.NO_FILL);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showFromActivity(Activity activity) {
        if (!ready) {
            throw new IllegalStateException("No ad is loaded");
        }
        ready = false;
        listener.onInterstitialShowAd(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialDidFinishAd(Interstitial.this);
            }
        });
    }
}
