/*
 * Click listener that submits the refund through the refund activity it was built with.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class ApplyRefundSecondClickListener implements View.OnClickListener {
    final ApplyRefundActivity activity;
	
	ApplyRefundSecondClickListener(ApplyRefundActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.submitRefund();
	}
}
