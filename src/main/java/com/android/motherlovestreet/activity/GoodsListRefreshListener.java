/*
 * Drives paging for the goods grid. Pulling down resets pageNum to 1, and pulling up increments
 * it. Both then load a page of 10 items, by keyword when searchIn is set or by sort otherwise,
 * with the current sort, brand, class and price filters.
 */
package com.android.motherlovestreet.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GoodsListRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {

    final GoodsListActivity activity;

    GoodsListRefreshListener(GoodsListActivity goodsListActivity) {
        this.activity = goodsListActivity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // pageNum is set before the request, and the response handlers read it to decide whether
        // to replace the list.
        activity.pageNum = 1;

        if (activity.searchIn) {
            // 关键字查询
            activity.loadGoodsByKeyword(activity.keyWords, activity.currentSort, activity.brandId, activity.classId, activity.priceId, activity.pageNum + "", "10", true);
        } else {
            activity.loadGoodsBySort(activity.currentSort, activity.brandId, activity.classId, activity.priceId, activity.pageNum + "", "10", true);
        }
    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<GridView> refreshView) {
        // pageNum advances before the request is sent, so the reply for page 3 finds pageNum
        // already at 3.
        activity.pageNum += 1;
        if (activity.searchIn) {
            // 关键字查询
            activity.loadGoodsByKeyword(activity.keyWords, activity.currentSort, activity.brandId, activity.classId, activity.priceId, activity.pageNum + "", "10", true);
        } else {
            activity.loadGoodsBySort(activity.currentSort, activity.brandId, activity.classId, activity.priceId, activity.pageNum + "", "10",true);
        }
    }
}
