package com.android.motherlovestreet.pay;

import android.content.DialogInterface;

/**
 * 订单超时已取消：知道了，离开支付界面
 */
class TimeoutDialogConfirmListener implements DialogInterface.OnClickListener {
	final MyPayActivity owner;

	TimeoutDialogConfirmListener(MyPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The order is already cancelled, so the payment page closes with the dialog.
		owner.finish();
	}
}
