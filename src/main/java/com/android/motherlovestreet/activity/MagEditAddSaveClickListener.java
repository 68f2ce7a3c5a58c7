/*
 * Applies the region picker's choice to the address form. On the finish button it copies province,
 * city, district and zip code from the picker into the activity, shows them, and mirrors the
 * region into an address being edited.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.R;

/**
 * 省市区，详细地址选择弹窗"完成"按钮监听器
 */
class MagEditAddSaveClickListener implements View.OnClickListener {

	final MagEditAddActivity activity;

	MagEditAddSaveClickListener(MagEditAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The picker is dismissed for every click, so a click from any other view id closes it
		// without changing the form.
		activity.pickerDialog.dismiss();
		switch (v.getId()) {
		case R.id.finish_tv:
			activity.province = activity.pickerDialog.getProvince();
			activity.city = activity.pickerDialog.getCity();
			activity.district = activity.pickerDialog.getDistrict();
			activity.postcode = activity.pickerDialog.getZipCode();
			// The region text is the three parts joined with no separator, and its colour is then
			// set to the dark text colour.
			activity.regionView
					.setText(activity.province + activity.city + activity.district);
			// 编辑已有地址时，同步更新地址信息
			if (activity.addressInfo != null) {
				activity.addressInfo.setProvince(activity.province);
				activity.addressInfo.setCity(activity.city);
				activity.addressInfo.setDistrict(activity.district);
			}
			activity.regionView
					.setTextColor(activity.getResources().getColor(
							R.color.dark_black));

			activity.postcodeView.setText(activity.postcode);
			break;
		default:
			break;
		}
	}

}
