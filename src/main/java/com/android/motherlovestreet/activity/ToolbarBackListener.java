package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 标题栏返回：网页能后退时后退，否则关闭页面
 */
class ToolbarBackListener implements View.OnClickListener {

	final UploadWebViewActivity activity;

	ToolbarBackListener(UploadWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Back walks the web history first and closes the page only at its start.
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
