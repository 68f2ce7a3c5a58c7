/*
 * Routes navigations from the home WebView and handles load errors, working through HomeFragment's
 * package-visible webView and loadFailedLayout fields.
 */
package com.android.motherlovestreet.cart;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class HomeWebViewClient extends WebViewClient {
	final HomeFragment owner;

	HomeWebViewClient(HomeFragment homeFragment) {
		super();
		this.owner = homeFragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView webVeiw, String url) {
		// Strings without http, or with webpage: or goodsaction, are jump links for handleUrl; the
		// extra checks catch jump JSON that embeds an http link. Other URLs load in place, and
		// returning true stops the default handling.
		if (!url.contains("http") || url.contains("webpage:")
				|| url.contains("goodsaction")) {
			owner.handleUrl(url);
		} else {
			webVeiw.loadUrl(url);
		}

		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		Log.i("test", "----home page load complete----");
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		Log.i("test", "----home page load start----");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		Log.i("test", "----home page load error----");
		// Blanks and hides the page and shows the failure panel; RetryClickListener reverses all
		// three changes.
		owner.webView.loadUrl("about:blank");
		owner.webView.setVisibility(View.GONE);
		owner.loadFailedLayout.setVisibility(View.VISIBLE);
	}
}
