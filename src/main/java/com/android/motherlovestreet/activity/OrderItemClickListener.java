/*
 * Opens OrderDetailActivity for a tapped row of MyOneTypeOrder's list, converting the row position
 * to an adapter index. It is started for a result with request code 0.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.model.Order;

class OrderItemClickListener implements AdapterView.OnItemClickListener
{
	final MyOneTypeOrder myOneTypeOrder;

	OrderItemClickListener(MyOneTypeOrder order)
	{
		this.myOneTypeOrder = order;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// position 0 is the pull-to-refresh header
		if (position > 0)
		{
			// The index is one less than the row position; for example, row 3 reads order 2 and
			// sends Position 2.
			Order order = this.myOneTypeOrder.orderAdapter.getOrderAt(position - 1);
			Intent intent = new Intent();
			intent.putExtra("orderNo", order.orderNo);
			intent.putExtra("orderType", order.orderType);
			intent.putExtra("Position", -1 + position);
			intent.setClass(this.myOneTypeOrder, OrderDetailActivity.class);
			this.myOneTypeOrder.startActivityForResult(intent, 0);
		}
	}
}
