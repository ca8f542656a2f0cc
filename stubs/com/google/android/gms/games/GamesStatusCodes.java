// Stand-in for Play Games' GamesStatusCodes (Play Games is not available here).
package com.google.android.gms.games;

public class GamesStatusCodes {
    public static final int STATUS_OK = 0;
    public static final int STATUS_NETWORK_ERROR_NO_DATA = 4;
}
