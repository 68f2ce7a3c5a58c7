package com.android.motherlovestreet.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.customview.InputDialog;

class MyCouponExchangeConfirmListener implements DialogInterface.OnClickListener {
	
	final MyCouponActivity activity;
	
	final InputDialog.CustomDialogBuilder dialog;
	
	MyCouponExchangeConfirmListener(
			MyCouponActivity activity, 
			InputDialog.CustomDialogBuilder dialog){
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String couponId = this.dialog.getEditText().getText().toString();
		if (TextUtils.isEmpty(couponId)) {
			Toast.makeText(activity, "请输入兑换码", Toast.LENGTH_SHORT).show();
		} else {
			activity.useCoupon(couponId);
			dialog.dismiss();
		}
	}
	
}
