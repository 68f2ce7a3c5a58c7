package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 提交售后申请：须先选择原因
 */
class SubmitApplyListener implements View.OnClickListener {
	final ApplyCustomerService activity;

	SubmitApplyListener(ApplyCustomerService activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each type listener clears reasonSelected, so switching type forces a new choice.
		if (!activity.reasonSelected) {
			activity.showToast("请选择申请原因");
			return;
		}
		// refundType is sent as its decimal string: "0" exchange, "1" return, "2" refund.
		activity.submitAftermarket(String.valueOf(activity.refundType),
				activity.reasonText.getText().toString(),
				activity.additionalReasonInput.getText().toString());
	}
}
