/*
 * Parses the GoodsArray from the reply into CustomerServiceGoods, hands the list to the adapter
 * and refreshes it. Code is not checked, so this runs on every result that reaches onResult.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.model.CustomerServiceGoods;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

class GoodsCommentListHandler extends BaseFragmentActivity.ResponseHandler {
    final GoodsCommentListActivity activity;

    GoodsCommentListHandler(GoodsCommentListActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        // optJSONArray yields null when GoodsArray is missing, and that null is passed to
        // parseComments.
        JSONArray jArray = response.optJSONArray("GoodsArray");
        ArrayList<CustomerServiceGoods> goodsList = activity.parseComments(jArray);
        activity.adapter.setGoodsList(goodsList);
        activity.adapter.notifyDataSetChanged();
    }
}
