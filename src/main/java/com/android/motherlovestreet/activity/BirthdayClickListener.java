package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 点击宝宝生日：选择日期
 */
class BirthdayClickListener implements View.OnClickListener {

	final CarePlanActivity activity;

	BirthdayClickListener(CarePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This only forwards the tap; the date comes back through BirthdayDateSetListener.
		activity.showBirthdayPicker();
	}
}
