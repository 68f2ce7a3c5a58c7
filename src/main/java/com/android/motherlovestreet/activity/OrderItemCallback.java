/*
 * Opens OrderDetailActivity for an order clicked in OrderGoodsAdapter, passing its number, type
 * and position. It is started for a result with request code 0, so MyOneTypeOrder receives that
 * result.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;

import com.android.motherlovestreet.adapter.OrderGoodsAdapter;
import com.android.motherlovestreet.model.Order;

class OrderItemCallback implements OrderGoodsAdapter.OnOrderItemClickListener
{
	final MyOneTypeOrder myOneTypeOrder;

	OrderItemCallback(MyOneTypeOrder order)
	{
		this.myOneTypeOrder = order;
	}

	@Override
	public void onOrderItemClick(Order order, int position)
	{
		// A negative position opens nothing.
		if (position >= 0)
		{
			Intent intent = new Intent();
			intent.putExtra("orderNo", order.orderNo);
			intent.putExtra("orderType", order.orderType);
			intent.putExtra("Position", position);
			intent.setClass(this.myOneTypeOrder, OrderDetailActivity.class);
			this.myOneTypeOrder.startActivityForResult(intent, 0);
		}
	}
}
