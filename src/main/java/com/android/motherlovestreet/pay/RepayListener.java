package com.android.motherlovestreet.pay;

import android.view.View;

/**
 * 支付失败：返回支付界面继续支付
 */
class RepayListener implements View.OnClickListener {
	final PaymentResultActivity activity;

	RepayListener(PaymentResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only closes this page; whatever lies below it on the back stack shows again.
		activity.finish();
	}
}
