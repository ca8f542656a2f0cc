/*
 * Sends debug, info and error messages, with or without a throwable, to Android's Log under the
 * one tag "HAD".
 */
package com.selvanex.lib.sdk;

import android.util.Log;

/**
 * The house-ad SDK's log, under one tag.
 */
public class HADLog {

	private static final String TAG = "HAD";

	public static void d(String message) {
		Log.d(TAG, message);
	}

	public static void i(String message) {
		Log.i(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}

	public static void e(String message, Throwable t) {
		Log.e(TAG, message, t);
	}
}
