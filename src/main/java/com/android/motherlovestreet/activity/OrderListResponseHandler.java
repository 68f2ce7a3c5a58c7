/*
 * Applies an order-list reply to MyOneTypeOrder. On success the whole orders list is replaced by
 * the parsed result, with no paging; an error clears the list and leaves only pull-down refresh.
 */
package com.android.motherlovestreet.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.apache.http.Header;
import org.json.JSONObject;

class OrderListResponseHandler extends BaseFragmentActivity.ResponseHandler
{
	final MyOneTypeOrder myOneTypeOrder;

	OrderListResponseHandler(MyOneTypeOrder order)
	{
		order.super();
		this.myOneTypeOrder = order;
	}

	@Override
	public void handleErrorMessage(int code,
			Header[] headers,
			String message)
	{
		super.handleErrorMessage(code, headers, message);
		this.myOneTypeOrder.listView.onRefreshComplete();
		this.myOneTypeOrder.orders.clear();
		this.myOneTypeOrder.orderAdapter.notifyDataSetChanged();
		this.myOneTypeOrder.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void onResult(int code,
			Header[] headers,
			JSONObject response)
	{
		// The refresh indicator is stopped first, whatever the code.
		this.myOneTypeOrder.listView.onRefreshComplete();
		if (code == 0)
		{
			// orders is reassigned, not merged, so each reload shows only the latest reply. A null
			// result shows the empty view and is passed to setOrders as null.
			this.myOneTypeOrder.orders = this.myOneTypeOrder.parseOrders(response);
			if ((this.myOneTypeOrder.orders == null) || (this.myOneTypeOrder.orders.isEmpty()))
				this.myOneTypeOrder.showEmptyView();
			this.myOneTypeOrder.orderAdapter.setOrders(this.myOneTypeOrder.orders);
			this.myOneTypeOrder.orderAdapter.notifyDataSetChanged();
		}
	}
}
