package com.android.motherlovestreet.pay;

import android.content.DialogInterface;

/**
 * 离开提示：继续支付，留在支付界面
 */
class LeaveDialogContinueListener implements DialogInterface.OnClickListener {
	final MyPayActivity owner;

	LeaveDialogContinueListener(MyPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the dialog closes; the payment page and its countdown stay as they were.
		dialog.dismiss();
	}
}
