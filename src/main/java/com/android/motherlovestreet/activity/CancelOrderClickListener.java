package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 取消订单
 */
class CancelOrderClickListener implements View.OnClickListener {
	final OrderDetail activity;

	CancelOrderClickListener(OrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This cancels the order the page was opened for.
		activity.cancelOrder(activity.orderNo);
	}
}
