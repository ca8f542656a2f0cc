// Stand-in for Play Games' GamesActivityResultCodes (Play Games is not available here).
package com.google.android.gms.games;

public class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
