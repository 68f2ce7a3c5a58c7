package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 点击宝宝身份照片：选择照片来源
 */
class IdentityClickListener implements View.OnClickListener {

	final CarePlanActivity activity;

	IdentityClickListener(CarePlanActivity activity) {
		this.activity = activity;
	}

	/**
	 * Only forwards the click; this listener keeps no state of its own.
	 */
	@Override
	public void onClick(View v) {
		activity.showPhotoSourceDialog();
	}
}
