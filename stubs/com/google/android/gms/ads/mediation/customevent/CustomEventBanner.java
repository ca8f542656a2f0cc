// Stand-in for AdMob's custom-event banner interface, which AdMob loads adapters by.
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;

public interface CustomEventBanner {

    void onDestroy();

    void onPause();

    void onResume();

    void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter,
            AdSize size, MediationAdRequest mediationAdRequest, Bundle customEventExtras);
}
