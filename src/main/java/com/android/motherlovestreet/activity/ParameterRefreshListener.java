/*
 * Pull-to-refresh listener for the GoodsParameterActivity list. Every pull only calls loadData on
 * the activity to fetch the parameters again.
 */
package com.android.motherlovestreet.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ParameterRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final GoodsParameterActivity activity;

    ParameterRefreshListener(GoodsParameterActivity goodsParameterActivity) {
        this.activity = goodsParameterActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadData();
    }
}
