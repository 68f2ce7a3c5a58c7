package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 选择售后类型：换货（0）；换货需要收货地址，原因需重新选择
 */
class SelectTypeZeroListener implements View.OnClickListener {
	final ApplyCustomerService activity;

	SelectTypeZeroListener(ApplyCustomerService activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Type 0 is exchange, the only type that shows the receiver address.
		activity.refundType = 0;
		activity.changeGoodsLayout.setSelected(true);
		activity.returnGoodsLayout.setSelected(false);
		activity.refundLayout.setSelected(false);
		activity.receiverInfoLayout.setVisibility(View.VISIBLE);
		// Cleared so SubmitApplyListener refuses to submit until a reason is picked for the new
		// type.
		activity.reasonSelected = false;
		activity.reasonText.setText("");
	}
}
