package com.android.motherlovestreet.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 旧版商品列表：滑到最后一项时加载下一页
 */
class LastItemVisibleListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final GoodsListActivity_old owner;

	LastItemVisibleListener(GoodsListActivity_old o) {
		owner = o;
	}

	@Override
	public void onLastItemVisible() {
		// pageNum is raised before the request, so on page 1 this asks for page 2, with 10 items
		// per page.
		owner.pageNum++;
		if (owner.searchIn) {
			owner.loadSearchGoods(owner.keyWords, owner.sortOrder, owner.brandId, owner.classId, owner.priceId, "" + owner.pageNum, "10", true);
		} else {
			owner.loadGoods(owner.sortOrder, owner.brandId, owner.classId, owner.priceId, "" + owner.pageNum, "10", true);
		}
	}
}
