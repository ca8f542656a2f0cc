// Stand-in for the ZalvoTix ad SDK's banner listener.
package com.zalvotix.ads;

import java.net.URL;

public interface AdViewListener {

    void onAdViewReceiveAd(AdView adView);

    void onAdViewFailWithError(AdView adView, Error error);

    void onAdViewShowAd(AdView adView);

    void onAdViewSkipAd(AdView adView);

    void onAdViewDidFinishAd(AdView adView);

    void onAdViewWillLeaveApplicationWithUrl(AdView adView, URL url);

    void onAdViewWillReturnToApplication(AdView adView);
}
