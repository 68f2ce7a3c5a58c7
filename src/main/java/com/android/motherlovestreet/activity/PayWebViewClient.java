package com.android.motherlovestreet.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页支付：页面内跳转都在本页打开，加载时显示加载动画
 */
class PayWebViewClient extends WebViewClient {
	final PayWebActivity activity;

	PayWebViewClient(PayWebActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true after loadUrl keeps every navigation inside this WebView instead of handing
	 * it to another app.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.dialogHelper.show("正在加载中");
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.dialogHelper.dismiss();
	}

	/**
	 * Cancelling stops loading any page whose certificate fails validation.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}
}
