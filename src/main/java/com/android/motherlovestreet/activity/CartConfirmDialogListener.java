/*
 * On a click from the confirm dialog, asks the cart activity to delete every item the
 * expired-goods adapter holds, passing this dialog and the value 2, then dismisses the dialog even
 * if building the request threw.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

import org.json.JSONException;

class CartConfirmDialogListener implements DialogInterface.OnClickListener {
	final CartActivity6 activity;

	CartConfirmDialogListener(CartActivity6 activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			activity.deleteGoods(activity.expiredAdapter.getItems(), dialog, 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		dialog.dismiss();
	}
}
