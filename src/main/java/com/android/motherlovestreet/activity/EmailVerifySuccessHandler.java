/*
 * After a successful email verification, shows a toast and opens the step chosen by
 * activity.nextAction. "bindPhone" opens PhoneBindActivity with request code 2010, and "bindEmail"
 * opens EmailBindActivity with 2011. Any other value only shows the toast. Both targets get
 * isShowPro set to "show".
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class EmailVerifySuccessHandler extends BaseFragmentActivity.ResponseHandler {
    final EmailVerifyActivity activity;

    EmailVerifySuccessHandler(EmailVerifyActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        if (code == 0) {
            activity.showToast(activity.getString(R.string.verify_success));
            // nextAction must be non-null here, since equals is called on it.
            if (activity.nextAction.equals("bindPhone")) {
                Intent intent = new Intent();
                intent.setClass(activity, PhoneBindActivity.class);
                intent.putExtra("isShowPro", "show");
                activity.startActivityForResult(intent, 2010);
            } else if (activity.nextAction.equals("bindEmail")) {
                Intent intent = new Intent();
                intent.setClass(activity, EmailBindActivity.class);
                intent.putExtra("isShowPro", "show");
                activity.startActivityForResult(intent, 2011);
            }
        }
    }

    @Override
    public void handleErrorMessage(int code, Header[] headers, String rawResponse) {
        super.handleErrorMessage(code, headers, rawResponse);
        // Re-enabled after the base error handling so the user can retry.
        activity.submitButton.setEnabled(true);
    }
}
