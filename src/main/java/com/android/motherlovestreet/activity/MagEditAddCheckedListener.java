/*
 * Keeps the activity's default-address flag in step with a checkbox. It stores the string "1" when
 * checked and "0" when unchecked.
 */
package com.android.motherlovestreet.activity;

import android.widget.CompoundButton;

/**
 * 默认地址checkbox选中监听器
 */
class MagEditAddCheckedListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {

	final MagEditAddActivity activity;

	MagEditAddCheckedListener(MagEditAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		if (isChecked) {
			activity.defaultFlag = "1";
		} else {
			activity.defaultFlag = "0";
		}
	}

}
