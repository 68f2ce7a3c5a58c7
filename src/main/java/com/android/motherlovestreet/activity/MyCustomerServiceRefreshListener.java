/*
 * Reloads the after-sales orders through the activity whenever the list is pulled to refresh.
 */
package com.android.motherlovestreet.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyCustomerServiceRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final MyCustomerService activity;
	
	MyCustomerServiceRefreshListener(MyCustomerService activity){
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		
		activity.loadOrders();
		
	}

}
