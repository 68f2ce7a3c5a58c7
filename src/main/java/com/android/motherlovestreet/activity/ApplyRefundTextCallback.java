/*
 * Receives the reason picked in the refund reason dialog and shows it in the activity's reason
 * text view.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;

import com.android.motherlovestreet.cart.RefundReasonDialog;

class ApplyRefundTextCallback implements RefundReasonDialog.ReasonSelectListener {
    final ApplyRefundActivity activity;

	ApplyRefundTextCallback(ApplyRefundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReasonSelected(String selectedReason) {
		// A null or empty choice keeps whatever reason text was shown before.
		if (!TextUtils.isEmpty(selectedReason)) {
			this.activity.reasonText.setText(selectedReason);
		}
	}
}
