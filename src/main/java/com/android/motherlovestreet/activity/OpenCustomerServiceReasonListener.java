package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

/**
 * 打开售后原因选择页面，按当前售后类型列出原因
 */
class OpenCustomerServiceReasonListener implements View.OnClickListener {
	final ApplyCustomerService activity;

	OpenCustomerServiceReasonListener(ApplyCustomerService activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CustomerServiceReason.class);
		// Reasons follow refundType at click time; the result returns under REQUEST_REASON.
		intent.putExtra("ApplyType", activity.refundType);
		activity.startActivityForResult(intent, activity.REQUEST_REASON);
	}
}
