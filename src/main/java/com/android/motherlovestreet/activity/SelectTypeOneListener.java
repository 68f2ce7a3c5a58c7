package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 选择售后类型：退货（1）；不需要收货地址，原因需重新选择
 */
class SelectTypeOneListener implements View.OnClickListener {
	final ApplyCustomerService activity;

	SelectTypeOneListener(ApplyCustomerService activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Type 1 is return. Types 0 and 2 are exchange and refund.
		activity.refundType = 1;
		activity.changeGoodsLayout.setSelected(false);
		activity.returnGoodsLayout.setSelected(true);
		activity.refundLayout.setSelected(false);
		// Only an exchange needs a receiver address.
		activity.receiverInfoLayout.setVisibility(View.GONE);
		// Cleared so SubmitApplyListener refuses to submit until a reason is picked for the new
		// type.
		activity.reasonSelected = false;
		activity.reasonText.setText("");
	}
}
