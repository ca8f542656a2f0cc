// Stand-in for AdMob's AdListener (the member program A overrides).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
