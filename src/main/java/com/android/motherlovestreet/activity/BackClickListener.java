package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.view.View;

/**
 * 标题栏返回按钮：关闭当前页面
 */
class BackClickListener implements View.OnClickListener {

	/**
	 * Typed as Activity, so any page can use it for its back button.
	 */
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
