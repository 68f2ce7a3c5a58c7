package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

/**
 * 取消删除订单
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
	final MyOrders activity;

	CancelDeleteListener(MyOrders activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This only closes the dialog; the order is left untouched.
		dialog.dismiss();
	}
}
