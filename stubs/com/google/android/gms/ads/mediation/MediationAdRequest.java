// Stand-in for AdMob's MediationAdRequest (a parameter type of the ZalvoTix adapters).
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
