/*
 * Pull-to-refresh hook for a GridView: each pull calls fetchActivities on the CollectionFragment
 * the listener was built with.
 */
package com.android.motherlovestreet.cart;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class GridRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView>
{
    final CollectionFragment goodsListFragment;

    GridRefreshListener(CollectionFragment fragment)
    {
        goodsListFragment = fragment;

    }

    @Override
    public void onRefresh(PullToRefreshBase<GridView> refreshView)
    {
        goodsListFragment.fetchActivities();
    }
}
