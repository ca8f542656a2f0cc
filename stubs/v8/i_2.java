// Stand-in for Firebase Remote Config's settings class and its builder, under the names the code calls.
package v8;

public class i_2 {
    public final long minimumFetchIntervalSeconds;

    i_2(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static class b_2 {
        private long interval;

        /** Sets the minimum fetch interval in seconds. */
        public b_2 d(long seconds) {
            interval = seconds;
            return this;
        }

        /** Builds the settings. */
        public i_2 c() {
            return new i_2(interval);
        }
    }
}
