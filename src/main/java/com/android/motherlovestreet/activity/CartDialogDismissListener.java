package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog without changing the cart.
 */
class CartDialogDismissListener implements DialogInterface.OnClickListener {
	final CartActivity6 activity;

	CartDialogDismissListener(CartActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
