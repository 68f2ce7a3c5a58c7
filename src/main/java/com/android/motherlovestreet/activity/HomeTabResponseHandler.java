/*
 * After a successful request from MyOneTypeOrder, opens HomeActivity with the setTabIndex extra
 * set to 2. A nonzero code navigates nowhere.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONObject;

class HomeTabResponseHandler extends BaseFragmentActivity.ResponseHandler
{
	final MyOneTypeOrder myOneTypeOrder;

	HomeTabResponseHandler(MyOneTypeOrder order, boolean showProgress)
	{
		order.super(showProgress);
		this.myOneTypeOrder = order;
	}

	@Override
	public void onResult(int code,
			Header[] headers,
			JSONObject response)
	{
		if (code == 0)
		{
			Intent intent = new Intent();
			intent.setClass(this.myOneTypeOrder, HomeActivity.class);
			// The tab index is stored as an int extra, so the receiver has to read it as an int.
			intent.putExtra("setTabIndex", 2);
			this.myOneTypeOrder.startActivity(intent);
		}
	}
}
