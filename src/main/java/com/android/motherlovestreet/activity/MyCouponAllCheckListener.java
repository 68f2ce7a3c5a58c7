/*
 * Switches the coupon list to tab 0 and shows the unused coupons when this button becomes checked.
 * An unchecked event is ignored.
 */
package com.android.motherlovestreet.activity;

import android.widget.CompoundButton;

class MyCouponAllCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MyCouponActivity activity;
	
	MyCouponAllCheckListener(MyCouponActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			activity.currentTab = 0;
			activity.refreshAdapter(activity.unUseCoupons);
		}
	}

}
