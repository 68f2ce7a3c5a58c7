/*
 * Opens the after-sales detail screen for a tapped list row, passing the row's item number under
 * "ServiceOrderNO".
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class MyCustomerServiceItemClickListener implements AdapterView.OnItemClickListener {

	final MyCustomerService activity;
	
	MyCustomerServiceItemClickListener(MyCustomerService activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Positions are one above the order index: position 0 is skipped, and position 3 opens
		// orders.get(2).
		if(position >0 ){
			String serviceOrderNO=activity.orders.get(position-1).itemNo;
			Intent intent=new Intent();
			intent.setClass(activity, CustomerServiceDetail.class);
			intent.putExtra("ServiceOrderNO", serviceOrderNO);
			activity.startActivity(intent);
		}
		
	}

}
