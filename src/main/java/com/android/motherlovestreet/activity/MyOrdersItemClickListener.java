package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.model.Order;

/**
 * 点击订单，查看订单详情
 */
class MyOrdersItemClickListener implements AdapterView.OnItemClickListener {
	final MyOrders activity;

	MyOrdersItemClickListener(MyOrders activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes orders directly, so no header views may shift the positions.
		Order order = (Order) activity.orders.get(position);
		Intent intent = new Intent(activity, OrderDetail.class);
		// Key is "orderNo" here, while RouteActivity gets "OrderNo"; names are case-sensitive.
		intent.putExtra("orderNo", order.orderNo);
		activity.startActivity(intent);
	}
}
