package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

/**
 * 离开支付提示：继续支付留下，确认离开关闭支付界面
 */
class PayLeaveDialogListener implements DialogInterface.OnClickListener {
	final PayAndBackActivity activity;

	PayLeaveDialogListener(PayAndBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			activity.finish();
		}
	}
}
