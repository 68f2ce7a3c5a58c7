/*
 * Receives the after-sales order list and replaces the activity's orders with the parsed result.
 * It then either refreshes the adapter or shows the empty view. On error it clears the orders and
 * refreshes the adapter.
 */
package com.android.motherlovestreet.activity;

import org.apache.http.Header;
import org.json.JSONObject;

class MyCustomerServiceListResponseHandler extends BaseFragmentActivity.ResponseHandler {

	final MyCustomerService activity;
	
	MyCustomerServiceListResponseHandler(MyCustomerService activity){
		activity.super();
		this.activity = activity;
	}
	
	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		activity.listView.onRefreshComplete();
		if (resultCode == 0) {
			// The list is replaced, not appended to, so each successful reply holds only the
			// latest result.
			activity.orders = activity.parseOrders(result);
			if (activity.orders.size() > 0) {
				activity.adapter.notifyDataSetChanged();
			} else {
				activity.showEmptyView();
			}
		}
	}

	@Override
	public void handleErrorMessage(int statusCode, Header[] headers,
			String responseString) {
		super.handleErrorMessage(statusCode, headers, responseString);
		activity.listView.onRefreshComplete();
		// On error the current list is emptied in place before the adapter is told to redraw.
		activity.orders.clear();
		activity.adapter.notifyDataSetChanged();
	}

}
