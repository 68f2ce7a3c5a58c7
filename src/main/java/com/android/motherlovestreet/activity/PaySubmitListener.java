package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 付款：支付宝在线程中支付，结果交给PayOrderHandler；其他支付方式带着支付信息进入支付结果页
 */
class PaySubmitListener implements View.OnClickListener {
	final PayOrderActivity activity;

	PaySubmitListener(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Alipay runs on a new thread only when payInfo is non-empty. Every other case goes to
		// navigateToResult.
		if ("mobile_alipay".equals(activity.paySdk) && !activity.payInfo.isEmpty()) {
			new Thread(new PayOrderRunnable(activity)).start();
		} else {
			activity.navigateToResult();
		}
	}
}
