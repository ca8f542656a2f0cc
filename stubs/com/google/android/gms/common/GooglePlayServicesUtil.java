// Stand-in for Play services' GooglePlayServicesUtil: the stand-ins here are the services, so they are available (0).
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
