package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.model.Order;

/**
 * 点击订单中的商品图片，查看订单详情
 */
class GoodsImageClickListener implements View.OnClickListener {
	final MyOrders activity;

	GoodsImageClickListener(MyOrders activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The view tag must be the Integer row position in orders.
		int position = (Integer) v.getTag();
		Order order = (Order) activity.orders.get(position);
		Intent intent = new Intent(activity, OrderDetail.class);
		// The detail screen gets only the order number.
		intent.putExtra("orderNo", order.orderNo);
		activity.startActivity(intent);
	}
}
