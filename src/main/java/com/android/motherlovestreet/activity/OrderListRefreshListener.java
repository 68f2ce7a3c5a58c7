/*
 * On pull to refresh, sets MyOneTypeOrder's title for its orderType and reloads orders of that
 * type, passing the type number as a string.
 */
package com.android.motherlovestreet.activity;

import android.widget.ListView;

import com.android.motherlovestreet.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class OrderListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final MyOneTypeOrder myOneTypeOrder;

	OrderListRefreshListener(MyOneTypeOrder order)
	{
		this.myOneTypeOrder = order;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Types 0 to 4 map in turn to all, pending payment, pending receipt, pending remark and
		// customer service; for example, orderType 2 sets the receive-goods title and loads "2".
		// Any other value sets no title and loads nothing.
		if (this.myOneTypeOrder.orderType == 0)
		{
			this.myOneTypeOrder.titleText.setText(this.myOneTypeOrder.getString(R.string.all_orders));
			this.myOneTypeOrder.loadOrders("0");
		}
		else if (this.myOneTypeOrder.orderType == 1)
		{
			this.myOneTypeOrder.titleText.setText(this.myOneTypeOrder.getString(R.string.pending_payment_orders));
			this.myOneTypeOrder.loadOrders("1");
		}
		else if (this.myOneTypeOrder.orderType == 2)
		{
			this.myOneTypeOrder.titleText.setText(this.myOneTypeOrder.getString(R.string.pending_receive_goods_orders));
			this.myOneTypeOrder.loadOrders("2");
		}
		else if (this.myOneTypeOrder.orderType == 3)
		{
			this.myOneTypeOrder.titleText.setText(this.myOneTypeOrder.getString(R.string.pending_remark_orders));
			this.myOneTypeOrder.loadOrders("3");
		}
		else if (this.myOneTypeOrder.orderType == 4)
		{
			this.myOneTypeOrder.titleText.setText(this.myOneTypeOrder.getString(R.string.customer_service_orders));
			this.myOneTypeOrder.loadOrders("4");
		}
	}
}
