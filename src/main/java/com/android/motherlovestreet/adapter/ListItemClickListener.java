/*
 * Handles a click on an order row: the position stored in the view's tag picks the order from
 * OrderGoodsAdapter.orders, and that order and position go to orderItemClickListener if one is
 * set.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.Order;

class ListItemClickListener implements View.OnClickListener {

	final OrderGoodsAdapter owner;

	ListItemClickListener(OrderGoodsAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// The tag must hold an Integer, otherwise unboxing it throws.
		int position = (int) view.getTag();
		Order orderItem = owner.orders.get(position);
		if (owner.orderItemClickListener != null) {
			owner.orderItemClickListener.onOrderItemClick(orderItem, position);
		}
	}
}
