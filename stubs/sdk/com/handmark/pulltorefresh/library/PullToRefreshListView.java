/* Stand-in for Handmark's Android-PullToRefresh PullToRefreshListView (not served): pull-to-refresh around a ListView.
   Like the library, the list holds a header row (where the pull indicator sits), so item positions start at 1. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		// Handmark's also adds a footer row in setAdapter.
		lv.addHeaderView(new FrameLayout(context), null, false);
		return lv;
	}
}
