/*
 * Handles the reply to a repurchase request. On errCode 0 it starts HomeActivity with the extra
 * setTabIndex set to 2. OrderDetailActivity is not finished, and other codes do nothing here.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONObject;

class RepurchaseCallback extends BaseFragmentActivity.ResponseHandler {

    private final OrderDetailActivity activity;

    RepurchaseCallback(OrderDetailActivity activity, boolean showIndicator) {
        activity.super(showIndicator);
        this.activity = activity;
    }

    @Override
    public void onResult(int errCode, Header[] headers, JSONObject response) {
        if (errCode == 0) {
            Intent i = new Intent();
            i.setClass(activity, HomeActivity.class);
            i.putExtra("setTabIndex", 2);
            activity.startActivity(i);
        }
    }

}
