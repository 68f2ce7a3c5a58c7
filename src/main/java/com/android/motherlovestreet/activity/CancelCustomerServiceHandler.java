/*
 * On code 0, confirms a customer-service cancellation for CustomerServiceDetail with a toast,
 * broadcasts a refresh action and closes the screen; other codes are ignored here.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class CancelCustomerServiceHandler extends BaseFragmentActivity.ResponseHandler {
    final CustomerServiceDetail activity;

    CancelCustomerServiceHandler(CustomerServiceDetail activity) {
        // The activity serves as the enclosing instance that the inner ResponseHandler class
        // requires.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        if (code == 0) {
            activity.showToast(activity.getString(R.string.cancel_customer_service_success));
            // let other screens refresh after the cancellation
            Intent intent = new Intent("motherlovestreet.cancel.aftermarket.success.to.refresh");
            activity.sendBroadcast(intent);
            activity.finish();
        }
    }
}
