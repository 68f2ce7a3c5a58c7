package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 提交补充信息
 */
class AdditionalServiceSubmitListener implements View.OnClickListener {
	final AdditionalCustomService activity;

	AdditionalServiceSubmitListener(AdditionalCustomService activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This only forwards the tap. Validation and sending happen in submitCustomService.
		activity.submitCustomService();
	}
}
