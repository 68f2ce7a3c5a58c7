/*
 * Dialog button handler for the coupon screen that only dismisses the dialog and changes no
 * activity state.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

class MyCouponDismissListener implements DialogInterface.OnClickListener {

	final MyCouponActivity activity;
	
	MyCouponDismissListener(MyCouponActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
