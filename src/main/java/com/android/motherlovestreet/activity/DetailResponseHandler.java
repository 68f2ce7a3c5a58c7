/*
 * Applies a cart information reply to GoodsDetailActivityAgain. A zero status passes the JSON to
 * updateCartInfo, and any other status leaves the screen unchanged.
 */
package com.android.motherlovestreet.activity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 处理购物车信息的返回。
 */
class DetailResponseHandler extends BaseFragmentActivity.ResponseHandler {

    final GoodsDetailActivityAgain activity;

    DetailResponseHandler(GoodsDetailActivityAgain activity, boolean showProgress) {
        activity.super(showProgress);
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, Header[] headers, JSONObject response) {
        if (statusCode == 0) {
            activity.updateCartInfo(response);
        }
    }

    @Override
    public void handleErrorMessage(int statusCode, Header[] headers,
            String response) {
        // The base class error handling is not called here, so an error only resets the shown cart
        // count to "0".
        activity.setCartCount("0");
    }
}
