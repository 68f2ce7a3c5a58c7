/*
 * On code 0, parses the customer-service detail reply into the activity's serviceOrderDetail field
 * and then calls showDetail. Other codes leave the screen unchanged here.
 */
package com.android.motherlovestreet.activity;

import org.apache.http.Header;
import org.json.JSONObject;

class CustomerServiceDetailLoadHandler extends BaseFragmentActivity.ResponseHandler {
    final CustomerServiceDetail activity;

    CustomerServiceDetailLoadHandler(CustomerServiceDetail activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        if (code == 0) {
            activity.serviceOrderDetail = activity.parseDetail(response);
            activity.showDetail();
        }
    }
}
