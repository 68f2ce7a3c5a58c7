package com.android.motherlovestreet.activity;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 申请售后：取默认收货地址，有则显示，无则提示添加
 */
class ApplyInfoResponseHandler extends BaseFragmentActivity.ResponseHandler {
	final ApplyCustomerService activity;

	ApplyInfoResponseHandler(ApplyCustomerService activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			// parseReceiverInfo returns null when there is no default address.
			activity.selectedReceiver = activity.parseReceiverInfo(result);
			if (activity.selectedReceiver != null) {
				activity.noAddressTip.setVisibility(View.GONE);
				activity.receiverName.setVisibility(View.VISIBLE);
				activity.receiverPhone.setVisibility(View.VISIBLE);
				activity.receiverName.setText(activity.selectedReceiver.getName());
				activity.receiverPhone.setText(activity.selectedReceiver.getPhone());
				// The parts are joined with no separator, so "A", "B", "C", "D" shows as "ABCD".
				activity.receiverAddress.setText(activity.selectedReceiver.getProvince()
						+ activity.selectedReceiver.getCity()
						+ activity.selectedReceiver.getDistrict()
						+ activity.selectedReceiver.getAddress());
			} else {
				// Only name and phone are hidden; the address text keeps whatever it held.
				activity.noAddressTip.setVisibility(View.VISIBLE);
				activity.receiverName.setVisibility(View.GONE);
				activity.receiverPhone.setVisibility(View.GONE);
			}
		}
	}
}
