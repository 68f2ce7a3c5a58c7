package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

/**
 * 提交成功对话框“确定”：关闭对话框和页面
 */
class SuccessDialogOkListener implements DialogInterface.OnClickListener {

	final CarePlanActivity activity;

	SuccessDialogOkListener(CarePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The dialog is dismissed before the page it belongs to is finished.
		activity.finish();
	}
}
