package com.android.motherlovestreet.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * 选择宝宝生日后显示为 年-月-日（Android 3.0 以下）
 */
class LegacyBirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

	final CarePlanActivity activity;

	LegacyBirthdayDateSetListener(CarePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear is zero-based, so March arrives as 2 and shows as 3; parts are not
		// zero-padded, so day 7 stays "7".
		activity.babyBirthdayInput.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}
}
