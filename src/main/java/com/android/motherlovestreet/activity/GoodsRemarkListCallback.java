/*
 * Fills GoodsRemarkListActivity's list from the remark response. parseRemarks turns the JSON into
 * row maps, which replace the contents of remarks. Then the adapter is notified and the list is
 * shown in place of emptyLayout.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

class GoodsRemarkListCallback extends BaseFragmentActivity.ResponseHandler {

    GoodsRemarkListCallback(GoodsRemarkListActivity activity) {
        // Qualified super call, required because ResponseHandler is an inner class of
        // BaseFragmentActivity and needs an enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, Header[] headers, JSONObject response) {
        ArrayList<HashMap<String, String>> result = activity.parseRemarks(response);
        // A null or empty result leaves the current rows and the visibility of both views
        // unchanged.
        if (result != null && !result.isEmpty()) {
            activity.remarks.clear();
            activity.remarks.addAll(result);
            activity.adapter.notifyDataSetChanged();

            activity.emptyLayout.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
        }
    }

    final GoodsRemarkListActivity activity;
}
