/*
 * Reloads MyOneTypeOrder's current order type when a cancel-order or remark success broadcast
 * arrives, so the list shows the changed order.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class OrderRefreshReceiver extends BroadcastReceiver
{
	final MyOneTypeOrder myOneTypeOrder;

	OrderRefreshReceiver(MyOneTypeOrder order)
	{
		this.myOneTypeOrder = order;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equalsIgnoreCase("motherlovestreet.cancel.order.success.to.refresh"))
		{
			Log.i("test", "----motherlovestreet.cancel.order.success.to.refresh-----");
			// orderType is passed as its decimal string, for example 3 becomes "3", the same form
			// the refresh listener uses.
			this.myOneTypeOrder.loadOrders("" + this.myOneTypeOrder.orderType);
		}
		else if (action.equalsIgnoreCase("motherlovestreet.remark.success.to.refresh"))
		{
			Log.i("test", "----motherlovestreet.remark.success.to.refresh-----");
			this.myOneTypeOrder.loadOrders("" + this.myOneTypeOrder.orderType);
		}
	}
}
