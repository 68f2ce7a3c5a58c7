/*
 * Reloads the after-sales orders when it receives the cancel-aftermarket refresh broadcast.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MyCustomerServiceRefreshReceiver extends BroadcastReceiver {

	final MyCustomerService activity;
	
	MyCustomerServiceRefreshReceiver(MyCustomerService activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is matched ignoring case, and any other action is ignored.
		if (intent.getAction().equalsIgnoreCase("motherlovestreet.cancel.aftermarket.success.to.refresh")) {
			Log.i("test", "----motherlovestreet.cancel.aftermarket.success.to.refresh-----");
			activity.loadOrders();
		}
	}

}
