package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 选择售后类型：退款（2）；不需要收货地址，原因需重新选择
 */
class SelectTypeTwoListener implements View.OnClickListener {
	final ApplyCustomerService activity;

	SelectTypeTwoListener(ApplyCustomerService activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Type 2 is refund. The address section is hidden as for type 1.
		activity.refundType = 2;
		activity.changeGoodsLayout.setSelected(false);
		activity.returnGoodsLayout.setSelected(false);
		activity.refundLayout.setSelected(true);
		activity.receiverInfoLayout.setVisibility(View.GONE);
		// Cleared so SubmitApplyListener refuses to submit until a reason is picked for the new
		// type.
		activity.reasonSelected = false;
		activity.reasonText.setText("");
	}
}
