/*
 * Opens the after-sales detail screen for the order whose index is stored in the clicked view's
 * tag, passing its item number under "ServiceOrderNO".
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.model.AftermarketItem;

class MyCustomerServiceItemTagClickListener implements View.OnClickListener {

	final MyCustomerService activity;
	
	MyCustomerServiceItemTagClickListener(MyCustomerService activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		// The tag must hold an Integer index into activity.orders. Unlike the row click listener,
		// no offset is applied, so tag 2 opens orders.get(2).
		int position=(Integer)v.getTag();
		AftermarketItem item=activity.orders.get(position);
		if(item != null){
			String serviceOrderNO=item.itemNo;
			Intent intent=new Intent();
			intent.setClass(activity, CustomerServiceDetail.class);
			intent.putExtra("ServiceOrderNO", serviceOrderNO);
			activity.startActivity(intent);
		}
	}

}
