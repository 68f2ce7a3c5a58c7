/* Stand-in for the Alipay SDK's PayTask (not served): no payment is made; pay answers "cancelled" (6001)
   unless a test has set the next result with setNextResult. When a success (9000) set by a test is used,
   it records the order (out_trade_no in the pay info) as paid, as Alipay tells the shop. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	static final String CANCELLED = "resultStatus={6001};memo={操作已经取消。};result={}";

	private static String nextResult;

	/** 支付宝收到了付款的订单号 */
	private static final Set<String> paidOrders = new HashSet<String>();

	final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** 只给测试用：下一次 pay 的返回串 */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	/** 支付宝是否收到了这个订单的付款（商家后台据此确认支付） */
	public static synchronized boolean isPaid(String orderNo) {
		return paidOrders.contains(orderNo);
	}

	/**
	 * This returns at once with no payment page, while Alipay's blocks until the user finishes.
	 */
	public String pay(String payInfo) {
		synchronized (PayTask.class) {
			String result = nextResult;
			nextResult = null;
			Matcher orderNo = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(payInfo == null ? "" : payInfo);
			if (result != null && result.contains("resultStatus={9000}") && orderNo.find()) {
				paidOrders.add(orderNo.group(1));
			}
			return result != null ? result : CANCELLED;
		}
	}
}
