package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 付款：带着支付信息进入支付结果页
 */
class PaySubmitListener implements View.OnClickListener {
	final PayOrderActivity activity;

	PaySubmitListener(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.navigateToResult();
	}
}
