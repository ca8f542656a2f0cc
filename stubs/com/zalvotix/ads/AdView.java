// Stand-in for the ZalvoTix ad SDK's banner view: no real ads; a request of the initialized SDK fills on the main thread with an empty view.
package com.zalvotix.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdViewListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    public void setAdPlace(String adPlace) {
    }

    public void setAdType(AdType adType) {
    }

    public void loadRequest(Request request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().isInitialized()) {
                    listener.onAdViewReceiveAd(AdView.this);
                } else {
                    listener.onAdViewFailWithError(AdView.this, Error.NO_FILL);
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
