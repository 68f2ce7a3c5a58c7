/* Stand-in for Handmark's Android-PullToRefresh PullToRefreshWebView (not served): pull-to-refresh around a WebView. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		// Unlike Handmark's, a finished page load never ends a refresh here.
		WebView wv = new WebView(context, attrs);
		wv.setId(View.NO_ID);
		return wv;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		float contentHeight = refreshableView.getContentHeight() * refreshableView.getResources().getDisplayMetrics().density;
		return refreshableView.getScrollY() >= Math.floor(contentHeight) - refreshableView.getHeight();
	}
}
