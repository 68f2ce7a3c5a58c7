/*
 * Fills the GoodsParameterActivity list from a parameter reply. Every reply first stops the
 * pull-to-refresh animation. On a zero status the parameters are parsed: a non-null list gets a
 * new GoodsParameterAdapter attached to the list view, and null shows the empty view. Errors stop
 * the animation and then pass the reply to the base error handling.
 */
package com.android.motherlovestreet.activity;

import java.util.ArrayList;
import com.android.motherlovestreet.model.GoodsParameter;

import org.apache.http.Header;
import org.json.JSONObject;

import com.android.motherlovestreet.adapter.GoodsParameterAdapter;

/**
 * 物品参数返回处理。
 */
class ParameterResponseHandler extends BaseFragmentActivity.ResponseHandler {

    final GoodsParameterActivity activity;

    ParameterResponseHandler(GoodsParameterActivity activity) {
        activity.super();
        this.activity = activity;
    }
    
    @Override
    public void onResult(int statusCode, Header[] headers, JSONObject response) {
        activity.listView.onRefreshComplete();
        if (statusCode == 0) {
            ArrayList<GoodsParameter> result = activity.parseParameters(response);
            
            // Only null counts as empty here. An empty list still gets an adapter, and the empty
            // view is not shown.
            if (result != null) {
                // A new adapter is built on every successful reply, replacing the activity's
                // previous one.
                activity.adapter = new GoodsParameterAdapter(activity, result);
                activity.listView.setAdapter(activity.adapter);
                activity.adapter.notifyDataSetChanged();
            } else {
                activity.showEmptyView();
            }
        }
    }

    @Override
    public void handleErrorMessage(int statusCode, Header[] headers,
            String response) {
        activity.listView.onRefreshComplete();
        super.handleErrorMessage(statusCode, headers, response);
    }
}
