/*
 * Switches the coupon list to tab 1 and shows the used coupons when this button becomes checked.
 * An unchecked event is ignored.
 */
package com.android.motherlovestreet.activity;

import android.widget.CompoundButton;

class MyCouponUsableCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {

	final MyCouponActivity activity;
	
	MyCouponUsableCheckListener(MyCouponActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if(isChecked){
			activity.currentTab = 1;
			activity.refreshAdapter(activity.useCoupons);
		}
	}

}
