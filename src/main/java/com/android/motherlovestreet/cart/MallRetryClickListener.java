/*
 * Retry button handler for the mall page: it hides the failure panel, shows the WebView again and
 * reloads the base address plus MALL_PAGE_PATH.
 */
package com.android.motherlovestreet.cart;

import android.view.View;

import com.android.motherlovestreet.config.ApiUrls;

class MallRetryClickListener implements View.OnClickListener {
	final MallFragment owner;

	MallRetryClickListener(MallFragment mallFragment) {
		this.owner = mallFragment;
	}

	@Override
	public void onClick(View v) {
		owner.webView.setVisibility(View.VISIBLE);
		owner.loadFailedLayout.setVisibility(View.GONE);
		owner.webView.loadUrl(owner.getSessionHelper().getString("changeAddress")
				+ ApiUrls.MALL_PAGE_PATH);
	}
}
