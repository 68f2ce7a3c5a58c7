package com.android.motherlovestreet.pay;

import android.content.DialogInterface;

/**
 * 离开提示：确认离开
 */
class LeaveDialogConfirmListener implements DialogInterface.OnClickListener {
	final MyPayActivity owner;

	LeaveDialogConfirmListener(MyPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Dismiss before finishing so the dialog does not outlive its window.
		owner.finish();
	}
}
