/*
 * On code 0, shows the update_pass_success toast and closes ForgetPasswordThreeActivity. Other
 * codes do nothing in this method.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class ForgetPasswordThreeHandler extends BaseFragmentActivity.ResponseHandler {
    final ForgetPasswordThreeActivity activity;

    ForgetPasswordThreeHandler(ForgetPasswordThreeActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        if (code == 0) {
            activity.showToast(activity.getString(R.string.update_pass_success));
            activity.finish();
        }
    }
}
