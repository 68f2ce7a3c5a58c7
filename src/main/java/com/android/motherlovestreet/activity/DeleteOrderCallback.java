/*
 * Handles the reply to an order-delete request. On errCode 0 it shows a toast, sets RESULT_OK
 * carrying the list position and type "delete", and finishes OrderDetailActivity.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONObject;

class DeleteOrderCallback extends BaseFragmentActivity.ResponseHandler {

    private final OrderDetailActivity activity;

    DeleteOrderCallback(OrderDetailActivity activity, boolean showIndicator) {
        // Binds the inner ResponseHandler to this activity instance.
        activity.super(showIndicator);
        this.activity = activity;
    }

    @Override
    public void onResult(int errCode, Header[] headers, JSONObject response) {
        if (errCode == 0) {
            activity.showToast("删除成功");
            Intent intent = new Intent();
            intent.putExtra("Position",activity.listPosition);
            intent.putExtra("Type", "delete");
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

}
