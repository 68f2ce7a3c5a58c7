/*
 * Drives paging for OneCategoryGoodsList2's goods grid. Pulling down restarts at page 1 and
 * pulling up requests the next page; each request asks for 10 items with the current sort and
 * stock setting.
 */
package com.android.motherlovestreet.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GoodsListRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<GridView>
{
	final OneCategoryGoodsList2 oneCategoryGoodsList;

	GoodsListRefreshListener2(OneCategoryGoodsList2 list)
	{
		this.oneCategoryGoodsList = list;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView)
	{
		this.oneCategoryGoodsList.pageNum = 1;
		this.oneCategoryGoodsList.loadGoodsList(this.oneCategoryGoodsList.currentSort, "" + this.oneCategoryGoodsList.pageNum, "10", true, this.oneCategoryGoodsList.showStock);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView)
	{
		// pageNum is raised before the request, so the response handler sees the page being
		// loaded, for example 2 after the first pull-up.
		this.oneCategoryGoodsList.pageNum = (1 + this.oneCategoryGoodsList.pageNum);
		this.oneCategoryGoodsList.loadGoodsList(this.oneCategoryGoodsList.currentSort, "" + this.oneCategoryGoodsList.pageNum, "10", true, this.oneCategoryGoodsList.showStock);
	}
}
