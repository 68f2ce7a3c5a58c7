package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 消息详情“去看看”：打开消息对应的页面
 */
class GoToLoginClickListener implements View.OnClickListener {

	final MyMessageDetailActivity activity;

	GoToLoginClickListener(MyMessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Opens the message's target page through openTargetActivity; no login happens here.
		activity.openTargetActivity();
	}
}
