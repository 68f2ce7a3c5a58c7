/*
 * Forwards an order action button from OrderGoodsAdapter to MyOneTypeOrder.handleOrderAction with
 * the order kind and position. The clicked view is not used.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.adapter.OrderGoodsAdapter;

class OrderActionCallback implements OrderGoodsAdapter.OnOrderActionListener
{
	final MyOneTypeOrder myOneTypeOrder;

	OrderActionCallback(MyOneTypeOrder order)
	{
		this.myOneTypeOrder = order;
	}

	@Override
	public void onOrderAction(String orderKind, int position, View view)
	{
		this.myOneTypeOrder.handleOrderAction(orderKind, position);
	}
}
