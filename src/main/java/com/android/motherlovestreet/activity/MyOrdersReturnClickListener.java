package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 我的订单返回
 */
class MyOrdersReturnClickListener implements View.OnClickListener {
	final MyOrders activity;

	MyOrdersReturnClickListener(MyOrders activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes straight away, with no confirmation and no result set.
		activity.finish();
	}
}
