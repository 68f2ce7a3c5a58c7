package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 标题栏返回：关闭页面
 */
class ReturnClickListener implements View.OnClickListener {

	final CarePlanActivity activity;

	ReturnClickListener(CarePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
