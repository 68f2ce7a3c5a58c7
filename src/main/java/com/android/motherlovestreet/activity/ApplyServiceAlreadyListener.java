package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;

/**
 * 已申请过售后
 */
class ApplyServiceAlreadyListener implements View.OnClickListener {
	final OrderDetail activity;

	ApplyServiceAlreadyListener(OrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This only tells the user; no request is sent.
		Toast.makeText(activity, R.string.apply_customer_service_already, Toast.LENGTH_SHORT).show();
	}
}
