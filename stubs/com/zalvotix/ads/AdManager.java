// Stand-in for the ZalvoTix ad SDK's AdManager: a singleton that is initialized once.
package com.zalvotix.ads;

import android.content.Context;

public class AdManager {

    public enum AccessRule { ASK_PERMISSION_ONCE }

    private static final AdManager INSTANCE = new AdManager();
    private boolean initialized;

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public void setAccessToPersonalData(AccessRule accessRule) {
    }
}
