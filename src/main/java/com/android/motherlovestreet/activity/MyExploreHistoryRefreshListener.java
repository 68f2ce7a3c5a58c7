/*
 * Drives paged loading of browsing history. Pulling down resets to page 1. Pulling up advances the
 * activity's page number and loads that page.
 */
package com.android.motherlovestreet.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class MyExploreHistoryRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	final MyExploreHistory activity;
	
	MyExploreHistoryRefreshListener(MyExploreHistory activity){
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.pageNum = 1;
		activity.loadPage(activity.pageNum);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The increment happens before loading, so a pull up from page 2 requests page 3 and
		// leaves pageNum at 3.
		++activity.pageNum;
		activity.loadPage(activity.pageNum);
	}

}
