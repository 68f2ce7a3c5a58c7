/*
 * On a zero status, passes the goods detail JSON to handleGoodsResponse. It then shows the content
 * and builds the property views when goodsInfo is set, or shows the empty view otherwise. Other
 * statuses change nothing.
 */
package com.android.motherlovestreet.activity;

import org.apache.http.Header;
import org.json.JSONObject;

class GoodsDetailResponseHandler extends BaseFragmentActivity.ResponseHandler {

    final GoodsDetailActivityAgain activity;

    GoodsDetailResponseHandler(GoodsDetailActivityAgain activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, Header[] headers, JSONObject response) {
        if (statusCode == 0) {
            activity.handleGoodsResponse(response);
            // goodsInfo is read only after handleGoodsResponse has run, so this check sees the
            // result of parsing this reply.
            if (activity.goodsInfo != null) {
                activity.showGoodsContent();
                activity.buildPropertyViews();
            } else {
                activity.showEmptyView();
            }
        }
    }
}
