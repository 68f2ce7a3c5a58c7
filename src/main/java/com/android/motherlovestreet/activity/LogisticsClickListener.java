package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

/**
 * 查看物流详情
 */
class LogisticsClickListener implements View.OnClickListener {
	final OrderDetail activity;

	LogisticsClickListener(OrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, RouteActivity.class);
		// Extra names are case-sensitive, and DeliverType is always "1" from this screen.
		intent.putExtra("DeliverId", activity.deliverId);
		intent.putExtra("DeliverType", "1");
		intent.putExtra("OrderNo", activity.orderNo);
		activity.startActivity(intent);
	}
}
