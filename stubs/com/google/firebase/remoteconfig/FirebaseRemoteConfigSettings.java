// Stand-in for Firebase Remote Config's settings class and its builder, under the names the code calls.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        /** Sets the minimum fetch interval in seconds; the stand-in's fetch has none. */
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        /** Builds the settings. */
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
