/* Stand-in for the Alipay SDK's PayTask (not served): no payment is made; pay answers "cancelled" (6001)
   unless a test has set the next result with setNextResult. */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	static final String CANCELLED = "resultStatus={6001};memo={操作已经取消。};result={}";

	private static String nextResult;

	final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** 只给测试用：下一次 pay 的返回串 */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	public String pay(String payInfo) {
		synchronized (PayTask.class) {
			String result = nextResult;
			nextResult = null;
			return result != null ? result : CANCELLED;
		}
	}
}
