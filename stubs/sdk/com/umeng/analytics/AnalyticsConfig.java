/* Stand-in for the Umeng analytics SDK's AnalyticsConfig (not served): keeps the setting, sends nothing. */
package com.umeng.analytics;

public class AnalyticsConfig {

	static boolean encrypt = false;

	public static void enableEncrypt(boolean enable) {
		encrypt = enable;
	}
}
