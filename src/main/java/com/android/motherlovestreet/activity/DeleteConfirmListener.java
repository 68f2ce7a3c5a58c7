package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

/**
 * 确认删除订单
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final MyOrders activity;
	final String orderId;
	final int index;

	/**
	 * Keeps the order id and its list position so deleteOrder gets both when the user confirms.
	 */
	DeleteConfirmListener(MyOrders activity, String orderId, int index) {
		this.activity = activity;
		this.orderId = orderId;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Called only after the dialog is dismissed; orderId and index are passed on unchanged.
		activity.deleteOrder(orderId, index);
	}
}
