package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

/**
 * 没有订单时去首页逛逛
 */
class GoToMainClickListener implements View.OnClickListener {
	final MyOrders activity;

	GoToMainClickListener(MyOrders activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HomeActivity.class);
		// Tab index 0 opens the first home tab; this screen closes afterwards.
		intent.putExtra("setTabIndex", 0);
		activity.startActivity(intent);
		activity.finish();
	}
}
