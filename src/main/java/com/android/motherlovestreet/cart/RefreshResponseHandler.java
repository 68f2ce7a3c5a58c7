package com.android.motherlovestreet.cart;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.apache.http.Header;
import org.json.JSONObject;

class RefreshResponseHandler extends BaseFragment.ResponseCallback {
    final CollectionFragment owner;  @Override public void onJsonSuccess(int resultCode, Header[] headers, JSONObject response) {
            owner.pullRefreshGridView.onRefreshComplete();
            if (resultCode == 0) {
                owner.activityList = CollectionFragment.access$4000(owner, response);
                if (owner.activityList.size() > 0) {
                    owner.adapter.notifyDataSetChanged();
                } else {
                    owner.showEmptyView();
                }
            }
        }

    @Override public void onStringSuccess(int statusCode, Header[] headers, String response) {
            super.onStringSuccess(statusCode, headers, response);
            owner.pullRefreshGridView.onRefreshComplete();
            owner.activityList.clear();
            owner.pullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            owner.adapter.notifyDataSetChanged();
        }

    RefreshResponseHandler(CollectionFragment arg2) {
        arg2.super();
        this.owner = arg2;
    }
}
