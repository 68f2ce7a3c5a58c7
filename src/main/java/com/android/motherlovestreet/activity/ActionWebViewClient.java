/*
 * Routes link taps inside ActionWebActivity's WebView: links that look native go to the activity's
 * handleNativeUrl, and all other links load in the same view. Page start, finish and error events
 * are only logged.
 */
package com.android.motherlovestreet.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ActionWebViewClient extends WebViewClient
{
	final ActionWebActivity actionWebActivity;

	ActionWebViewClient(ActionWebActivity activity)
	{
		this.actionWebActivity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		Log.i("NativeWebPage", "----NativeWebPage load complete----");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		Log.i("NativeWebPage", "----NativeWebPage load start----");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		Log.i("NativeWebPage", "----NativeWebPage load error----");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if ((!url.contains("http")) || (url.contains("webpage:")) || (url.contains("goodsaction")))
			this.actionWebActivity.handleNativeUrl(url);
		else
			view.loadUrl(url);
		return true;
	}
}
