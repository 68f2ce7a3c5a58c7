package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 网页长按：拦截长按，不弹出系统的文字选择菜单
 */
class WebViewLongClickListener implements View.OnLongClickListener {

	final BaseWebViewActivity activity;

	WebViewLongClickListener(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		// Consuming the long press keeps the text-selection menu from appearing.
		return true;
	}
}
