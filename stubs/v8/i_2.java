// Stand-in for Firebase Remote Config's settings class and its builder, under the names the code calls.
package v8;

public class i_2 {

    public static class b_2 {

        /** Sets the minimum fetch interval in seconds; the stand-in's fetch has none. */
        public b_2 d(long seconds) {
            return this;
        }

        /** Builds the settings. */
        public i_2 c() {
            return new i_2();
        }
    }
}
