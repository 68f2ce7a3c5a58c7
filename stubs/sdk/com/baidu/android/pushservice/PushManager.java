/* Stand-in for the Baidu push SDK's PushManager (not served): keeps the settings, starts no push service. */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	static String apiKey;
	static int[] noDisturb;
	static CustomPushNotificationBuilder builder;

	public static void startWork(Context context, int loginType, String key) {
		apiKey = key;
	}

	public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		noDisturb = new int[] { startHour, startMinute, endHour, endMinute };
	}

	/**
	 * The id is ignored here, while Baidu's keeps one builder per id.
	 */
	public static void setNotificationBuilder(Context context, int id, CustomPushNotificationBuilder b) {
		builder = b;
	}
}
