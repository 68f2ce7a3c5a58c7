package com.android.motherlovestreet.activity;

import android.widget.CompoundButton;

/**
 * 宝宝性别选择：女
 */
class GirlCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final CarePlanActivity activity;

	GirlCheckedListener(CarePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking leaves babySex unchanged; "2" is the value for girl.
		if (isChecked) {
			activity.babySex = "2";
		}
	}
}
