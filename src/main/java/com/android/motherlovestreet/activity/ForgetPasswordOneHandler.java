/*
 * On code 0, has ForgetPasswordOneActivity turn the reply into a string map with parseResponse,
 * then passes that map to openNextStep.
 */
package com.android.motherlovestreet.activity;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

class ForgetPasswordOneHandler extends BaseFragmentActivity.ResponseHandler {
    final ForgetPasswordOneActivity activity;

    ForgetPasswordOneHandler(ForgetPasswordOneActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        if (code == 0) {
            HashMap<String, String> map = activity.parseResponse(response);
            activity.openNextStep(map);
        }
    }
}
