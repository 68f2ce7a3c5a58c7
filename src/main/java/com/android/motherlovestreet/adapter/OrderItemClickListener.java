/*
 * Handles a click on an order action view by passing the order's orderKind, the row position taken
 * from the view's Integer tag and the view itself to OrderGoodsAdapter's orderActionListener, if
 * one is set.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.Order;

class OrderItemClickListener implements View.OnClickListener {

	final Order orderItem;

	final OrderGoodsAdapter owner;

	OrderItemClickListener(OrderGoodsAdapter owner, Order orderItem) {

		this.owner = owner;
		this.orderItem = orderItem;

	}

	@Override
	public void onClick(View view) {
		int position = (int) view.getTag();
		if (owner.orderActionListener != null) {
			owner.orderActionListener.onOrderAction(orderItem.orderKind, position, view);
		}
	}
}
