package com.android.motherlovestreet.fragment;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新第一页，上拉加载下一页
 */
class TrackListRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

	final TrackListFragment owner;

	TrackListRefreshListener(TrackListFragment o) {
		owner = o;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Reset before loading so the request asks for page 1 and showGoods clears the list.
		owner.pageNum = 1;
		owner.loadGoods();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Incremented before loading; showGoods then appends this page.
		owner.pageNum++;
		owner.loadGoods();
	}
}
