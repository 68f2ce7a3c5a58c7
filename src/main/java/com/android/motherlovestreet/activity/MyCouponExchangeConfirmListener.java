/*
 * Reads the redemption code typed into an input dialog and passes it to the activity's useCoupon.
 * The dialog stays open when the input is empty.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.customview.InputDialog;

class MyCouponExchangeConfirmListener implements DialogInterface.OnClickListener {
	
	final MyCouponActivity activity;
	
	/**
	 * Builder of the dialog whose text field holds the code; it is kept so the typed text can be
	 * read at click time.
	 */
	final InputDialog.CustomDialogBuilder dialogBuilder;
	
	MyCouponExchangeConfirmListener(
			MyCouponActivity activity, 
			InputDialog.CustomDialogBuilder dialogBuilder){
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String exchangeCode = this.dialogBuilder.getEditText().getText().toString();
		// An empty code shows a "please enter code" toast and skips the dismiss, so the user can
		// type again.
		if (TextUtils.isEmpty(exchangeCode)) {
			Toast.makeText(activity, "请输入兑换码", Toast.LENGTH_SHORT).show();
		} else {
			activity.useCoupon(exchangeCode);
			dialog.dismiss();
		}
	}
	
}
