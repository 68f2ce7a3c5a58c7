package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

/**
 * 申请退款
 */
class RefundClickListener implements View.OnClickListener {
	final OrderDetail activity;

	RefundClickListener(OrderDetail activity) {
		this.activity = activity;
	}

	/**
	 * The refund page receives the order number under "orderNo", not the "OrderNo" key the remark
	 * page uses.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ApplyRefundActivity.class);
		intent.putExtra("orderNo", activity.orderNo);
		activity.startActivity(intent);
	}
}
