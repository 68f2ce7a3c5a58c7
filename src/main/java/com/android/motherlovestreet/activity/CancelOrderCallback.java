/*
 * Handles the reply to an order-cancel request from OrderDetailActivity. On errCode 0 it shows a
 * toast, sends a refresh broadcast, sets RESULT_OK with the list position and type "cancle", and
 * finishes. Other codes do nothing here.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class CancelOrderCallback extends BaseFragmentActivity.ResponseHandler {

    private final OrderDetailActivity activity;

    CancelOrderCallback(OrderDetailActivity activity, boolean showIndicator) {
        // The qualified super call binds the inner ResponseHandler to this activity instance and
        // passes showIndicator to it.
        activity.super(showIndicator);
        this.activity = activity;
    }

    @Override
    public void onResult(int errCode, Header[] headers, JSONObject response) {
        if (errCode == 0) {
            activity.showToast(activity.getString(R.string.cancel_order_success));
            Intent broadCastIntent = new Intent(
                    "motherlovestreet.cancel.order.success.to.refresh");
            activity.sendBroadcast(broadCastIntent);
            Intent i = new Intent();
            i.putExtra("Position",activity.listPosition);
            i.putExtra("Type", "cancle");
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
    }

}
