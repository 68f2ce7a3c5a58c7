/*
 * On code 0, parses delivery methods from the reply into the activity. If none come back it shows
 * the empty state; otherwise it shows the content and hands the list to the adapter. Other codes
 * do nothing here.
 */
package com.android.motherlovestreet.activity;

import org.apache.http.Header;
import org.json.JSONObject;

class DeliverTermLoadHandler extends BaseFragmentActivity.ResponseHandler {
    final DeliverTermActivity activity;

    DeliverTermLoadHandler(DeliverTermActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        if (code == 0) {
            activity.deliverMethods = activity.parseDeliverMethods(response);
            if (activity.deliverMethods == null || activity.deliverMethods.isEmpty()) {
                activity.showContent(false);
            } else {
                activity.showContent(true);
                activity.deliverAdapter.setItems(activity.deliverMethods);
            }
        }
    }
}
