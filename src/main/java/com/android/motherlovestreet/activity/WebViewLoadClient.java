package com.android.motherlovestreet.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载：链接在当前页面打开，加载完成通知页面，加载失败显示失败界面
 */
class WebViewLoadClient extends WebViewClient {

	final BaseWebViewActivity activity;

	WebViewLoadClient(BaseWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true keeps every link inside this WebView instead of an external browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.onPageLoaded(url, view);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// Loading about:blank replaces the WebView's own error page.
		view.loadUrl("about:blank");
		activity.webView.setVisibility(View.GONE);
		// Not every page has a failure view.
		if (activity.loadFailedView != null) {
			activity.loadFailedView.setVisibility(View.VISIBLE);
		}
	}
}
