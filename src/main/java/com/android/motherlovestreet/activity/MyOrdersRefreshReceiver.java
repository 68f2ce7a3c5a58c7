package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 取消订单、评论成功后刷新订单列表
 */
class MyOrdersRefreshReceiver extends BroadcastReceiver {
	final MyOrders activity;

	MyOrdersRefreshReceiver(MyOrders activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Reloads the tab selected now, whichever order the broadcast concerns.
		activity.loadOrders("" + activity.orderType);
	}
}
