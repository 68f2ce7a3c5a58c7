package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.dialog.AreaPickerDialog;

/**
 * 选中省市区：记下省市区 Id 并显示
 */
class AreaSelectedListener implements AreaPickerDialog.OnAreaSelectedListener {
	final AddressReceiveEditActivity activity;

	AreaSelectedListener(AddressReceiveEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAreaSelected(String province, String city, String district, String zipCode) {
		// The picker's strings are stored as-is in the Id fields.
		activity.provinceId = province;
		activity.cityId = city;
		activity.districtId = district;
		// The parts are joined with single spaces, so "A", "B", "C" shows as "A B C".
		activity.areaText.setText(province + " " + city + " " + district);
	}
}
