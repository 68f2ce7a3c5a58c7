package com.android.motherlovestreet.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 旧版商品列表：下拉刷新第一页
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

	final GoodsListActivity_old owner;

	RefreshListener(GoodsListActivity_old o) {
		owner = o;
	}

	/**
	 * Pull-down always reloads page 1 with page size "10". Search mode reuses the current
	 * keywords, sort order and filters.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		owner.pageNum = 1;
		if (owner.searchIn) {
			owner.loadSearchGoods(owner.keyWords, owner.sortOrder, owner.brandId, owner.classId, owner.priceId, "" + owner.pageNum, "10", true);
		} else {
			owner.loadGoods(owner.sortOrder, owner.brandId, owner.classId, owner.priceId, "" + owner.pageNum, "10", true);
		}
	}
}
