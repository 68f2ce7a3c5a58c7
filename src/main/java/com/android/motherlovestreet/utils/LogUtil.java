package com.android.motherlovestreet.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {

	private static final String TAG = "motherlovestreet";

	/**
	 * Uses the same tag as AppLogger, so both show under one logcat filter.
	 */
	public static void debug(String msg) {
		Log.d(TAG, msg);
	}
}
