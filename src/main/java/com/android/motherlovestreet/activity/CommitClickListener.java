package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 提交关爱计划
 */
class CommitClickListener implements View.OnClickListener {

	final CarePlanActivity activity;

	CommitClickListener(CarePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The photo path and flag are read at click time, not when the listener is built.
		activity.submitCarePlan(activity.photoPath, activity.photoMissing);
	}
}
