/*
 * Click listener that opens the refund reason dialog on the refund activity it was built with.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class ApplyRefundFirstClickListener implements View.OnClickListener {
    final ApplyRefundActivity activity;
	
	ApplyRefundFirstClickListener(ApplyRefundActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.showReasonDialog();
	}
}
