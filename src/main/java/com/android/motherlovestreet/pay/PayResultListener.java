package com.android.motherlovestreet.pay;

/**
 * 支付结果回调：what 为 MyPayActivity.PayResultHandler 的支付状态
 */
public interface PayResultListener {

	/**
	 * obj carries optional extra data and may be empty.
	 */
	void onPayResult(int what, Object... obj);
}
