// Stand-in for the ZalvoTix ad SDK's log.
package com.zalvotix.ads;

import android.util.Log;

class AdLog {

    static void i(String message) {
        Log.i("ZalvoTix", message);
    }

    static void w(String message) {
        Log.w("ZalvoTix", message);
    }

    static void w(String message, Throwable t) {
        Log.w("ZalvoTix", message, t);
    }
}
