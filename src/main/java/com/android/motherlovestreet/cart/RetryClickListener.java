/*
 * Retry button handler for the home page: it hides the failure panel, shows the WebView and
 * reloads the base address plus HOME_PAGE_PATH.
 */
package com.android.motherlovestreet.cart;

import android.view.View;

import com.android.motherlovestreet.config.ApiUrls;

class RetryClickListener implements View.OnClickListener {
	final HomeFragment owner;

	RetryClickListener(HomeFragment homeFragment) {
		this.owner = homeFragment;
	}

	@Override
	public void onClick(View v) {
		owner.webView.setVisibility(View.VISIBLE);
		owner.loadFailedLayout.setVisibility(View.GONE);
		owner.webView.loadUrl(owner.getSessionHelper().getString("changeAddress")
				+ ApiUrls.HOME_PAGE_PATH);
	}
}
