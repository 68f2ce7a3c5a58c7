package com.android.motherlovestreet.activity;

import android.widget.CompoundButton;

/**
 * 宝宝性别选择：男
 */
class BoyCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final CarePlanActivity activity;

	BoyCheckedListener(CarePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking does nothing; babySex keeps "1" until another listener overwrites it.
		if (isChecked) {
			activity.babySex = "1";
		}
	}
}
