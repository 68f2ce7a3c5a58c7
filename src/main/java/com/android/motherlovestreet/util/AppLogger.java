package com.android.motherlovestreet.util;

import android.util.Log;

/**
 * 调试日志
 */
public class AppLogger {

	private static final String TAG = "motherlovestreet";

	/**
	 * All messages share one tag, so one logcat filter shows them.
	 */
	public static void debug(String message) {
		Log.d(TAG, message);
	}
}
