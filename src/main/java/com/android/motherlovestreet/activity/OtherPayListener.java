package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

/**
 * 选择其他支付方式
 */
class OtherPayListener implements View.OnClickListener {
	final PayOrderActivity activity;

	OtherPayListener(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SelectPayWay.class);
		intent.putExtra("PayMethodList", activity.payMethodList);
		intent.putExtra("PayMethodId", activity.payMethodId);
		// Passes the current list and selection; the result returns under request code 0.
		activity.startActivityForResult(intent, 0);
	}
}
