package com.android.motherlovestreet.customview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

	final ProgressWebView owner;

	ProgressChromeClient(ProgressWebView o) {
		owner = o;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			// 加载完成，隐藏进度条
			owner.progressBar.setVisibility(View.GONE);
		} else {
			if (owner.progressBar.getVisibility() == View.GONE) {
				owner.progressBar.setVisibility(View.VISIBLE);
			}
			owner.progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
