/*
 * Switches the coupon list to tab 2 and shows the expired coupons when this button becomes
 * checked. An unchecked event is ignored.
 */
package com.android.motherlovestreet.activity;

import android.widget.CompoundButton;

class MyCouponExpiredCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final MyCouponActivity activity;
	
	MyCouponExpiredCheckListener(MyCouponActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.currentTab = 2;
			activity.refreshAdapter(activity.outTimeCoupons);
		}
	}

}
