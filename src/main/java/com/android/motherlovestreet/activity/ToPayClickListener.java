package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

/**
 * 去支付
 */
class ToPayClickListener implements View.OnClickListener {
	final OrderDetail activity;

	ToPayClickListener(OrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GoToPayActivity.class);
		intent.putExtra("OrderNo", activity.orderNo);
		// The detail page stays open, so returning from payment lands back on it.
		activity.startActivity(intent);
	}
}
