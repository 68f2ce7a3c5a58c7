package com.android.motherlovestreet.pay;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.MyOneTypeOrder;

/**
 * 支付结果确认中：返回订单列表（待收货订单）
 */
class ConfirmOrderListener implements View.OnClickListener {
	final PaymentResultActivity activity;

	ConfirmOrderListener(PaymentResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, MyOneTypeOrder.class);
		// orderType 2 opens the orders awaiting receipt.
		intent.putExtra("orderType", 2);
		activity.startActivity(intent);
		// Finishing keeps this result page off the back stack.
		activity.finish();
	}
}
