/*
 * Applies a goods list reply to GoodsListActivity with the same paging rules as
 * GoodsListLoadMoreHandler. Page 0 clears the list before parsing. Page 1 with results replaces it
 * and enables both pull directions, and a page under 10 items allows pull-down only. An empty list
 * shows the empty view. Unlike the load-more handler, an error here clears the list without
 * changing the pull mode.
 */
package com.android.motherlovestreet.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

class GoodsListResponseHandler extends BaseFragmentActivity.ResponseHandler {

    final GoodsListActivity activity;

    GoodsListResponseHandler(GoodsListActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, Header[] headers, JSONObject response) {
        activity.goodsList.onRefreshComplete();
        if (statusCode == 0) {
            // Clearing at page 0 happens before parsing, so a page 0 reply with no items always
            // ends in the empty view.
            if (activity.pageNum == 0) {
                activity.goodsData.clear();
            }
            ArrayList<HashMap<String, String>> resultList = activity.parseGoodsList(response);
            if (resultList.size() > 0) {
                if (activity.pageNum == 1) {
                    activity.goodsList.setMode(PullToRefreshBase.Mode.BOTH);
                    activity.goodsData.clear();
                }
                activity.goodsData.addAll(resultList);
                activity.goodsAdapter.notifyDataSetChanged();

                // 10 is the page size requested by GoodsListRefreshListener. For example, 4 items
                // on page 2 means there is nothing more to pull up for.
                if (resultList.size() < 10) {
                    activity.goodsList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
            if (activity.goodsData == null || activity.goodsData.isEmpty()) {
                activity.showEmptyView();
            }
        }
    }

    @Override
    public void handleErrorMessage(int statusCode, Header[] headers,
            String response) {
        // The refresh animation is stopped before the base error handling, then the list is
        // emptied and the adapter notified.
        activity.goodsList.onRefreshComplete();
        super.handleErrorMessage(statusCode, headers, response);
        activity.goodsData.clear();
        activity.goodsAdapter.notifyDataSetChanged();
    }
}
