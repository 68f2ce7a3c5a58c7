/*
 * On code 0, moves ForgetPasswordTwoActivity on through goToResetPassword. Other codes do nothing
 * in this method.
 */
package com.android.motherlovestreet.activity;

import org.apache.http.Header;
import org.json.JSONObject;

class ForgetPasswordTwoHandler extends BaseFragmentActivity.ResponseHandler {
    final ForgetPasswordTwoActivity activity;

    ForgetPasswordTwoHandler(ForgetPasswordTwoActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        if (code == 0) {
            activity.goToResetPassword();
        }
    }

}
