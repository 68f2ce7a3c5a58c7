/*
 * Applies one page of goods comments to GoodsCommentsActivity. Page 1 replaces the list and later
 * pages append to it. A page of fewer than 10 comments turns off pull-up loading, while 10 or more
 * keeps both directions on. The empty view appears when the adapter has no rows.
 */
package com.android.motherlovestreet.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class GoodsCommentsPageHandler extends BaseFragmentActivity.ResponseHandler {
    final GoodsCommentsActivity activity;
    /**
     * The page number the request was made for, captured at creation so the reply knows whether it
     * is the first page.
     */
    final int pageNo;

    GoodsCommentsPageHandler(GoodsCommentsActivity activity, int pageNo) {
        activity.super();
        this.activity = activity;
        this.pageNo = pageNo;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        // The refresh spinner is stopped first, both here on success and in the error path below.
        activity.listView.onRefreshComplete();
        if (pageNo == 1 && !activity.comments.isEmpty()) {
            activity.comments.clear();
            activity.adapter.notifyDataSetChanged();
        }

        List comments = activity.parseCommentsResponse(response);

        if (comments != null && !comments.isEmpty()) {
            activity.comments.addAll(comments);
            activity.adapter.notifyDataSetChanged();
            if (comments.size() < 10) {
                activity.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else if (comments.size() >= 10) {
                activity.listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
        if (activity.adapter.isEmpty()) {
            activity.showEmptyView();
        }
    }

    @Override
    public void handleErrorMessage(int code, Header[] headers, String rawResponse) {
        super.handleErrorMessage(code, headers, rawResponse);
        activity.listView.onRefreshComplete();
    }
}
