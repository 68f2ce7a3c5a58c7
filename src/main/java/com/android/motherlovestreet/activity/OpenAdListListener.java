package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开收货地址列表选择收货地址，选中的地址在 onActivityResult(10) 中返回
 */
class OpenAdListListener implements View.OnClickListener {
	final ApplyCustomerService activity;

	OpenAdListListener(ApplyCustomerService activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AdListActivityL.class);
		// Request code 10 is the one onActivityResult checks for the chosen address.
		activity.startActivityForResult(intent, 10);
	}
}
