/*
 * Drives GoodsCommentsActivity paging from pull gestures. Pulling down reloads page 1 and pulling
 * up requests the next page, both with the current filter type.
 */
package com.android.motherlovestreet.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GoodsCommentsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final GoodsCommentsActivity activity;

    GoodsCommentsRefreshListener(GoodsCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.pageNumber = 1;
        activity.loadComments(activity.pageNumber, activity.type);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is advanced before the request, for example from 3 to 4, so loadComments
        // receives the new page.
        activity.pageNumber++;
        activity.loadComments(activity.pageNumber, activity.type);
    }
}
