// Stand-in for a Google Analytics tracker: each hit and screen name goes to the log under the tag "Analytics".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        Log.i("Analytics", trackingId + " screen " + screenName);
    }

    public void send(Map<String, String> hit) {
        Log.i("Analytics", trackingId + " " + hit);
    }
}
