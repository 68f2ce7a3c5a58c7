package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 删除已取消的订单，先询问
 */
class OrderDeleteClickListener implements View.OnClickListener {
	final MyOrders activity;
	/**
	 * orderNo and index are fixed when the row is bound.
	 */
	final String orderNo;
	final int index;

	OrderDeleteClickListener(MyOrders activity, String orderNo, int index) {
		this.activity = activity;
		this.orderNo = orderNo;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// Nothing is deleted here; confirmDelete asks first.
		activity.confirmDelete(orderNo, index);
	}
}
