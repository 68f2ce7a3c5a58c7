/*
 * Drives a NativeWebPage's loading UI from its WebView's callbacks: a finished load hides the
 * page's layout, and an error hides the WebView and shows the layout with the failure view.
 * Clicked links stay in this WebView, except non-http ones, which go to the page's handleUrl.
 */
package com.android.motherlovestreet.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class NativeWebViewClient extends WebViewClient
{
	final NativeWebPage nativeWebPage;

	NativeWebViewClient(NativeWebPage page)
	{
		this.nativeWebPage = page;
	}

	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		Log.i("test", "----NativeWebPage load complete----");
		this.nativeWebPage.layout.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		super.onPageStarted(view, url, favicon);
		Log.i("test", "----NativeWebPage load start----");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		Log.i("test", "----NativeWebPage load error----");
		// Loading about:blank replaces the failed page's error content before the WebView is
		// hidden.
		this.nativeWebPage.webView.loadUrl("about:blank");
		this.nativeWebPage.webView.setVisibility(View.GONE);
		this.nativeWebPage.layout.setVisibility(View.VISIBLE);
		this.nativeWebPage.loadFailedView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// A prefix test, so both http and https load here. Returning true stops WebView's default
		// handling for every url.
		if (url.startsWith("http"))
			view.loadUrl(url);
		else
			this.nativeWebPage.handleUrl(url, view);
		return true;
	}
}
