package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

/**
 * 选择支付方式
 */
class PayMethodChoiceListener implements DialogInterface.OnClickListener {
	final PayOrderFragment owner;

	PayMethodChoiceListener(PayOrderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is an index into payMethods, because the dialog adapter is built from that list.
		dialog.dismiss();
		owner.selectPayMethod(which);
	}
}
