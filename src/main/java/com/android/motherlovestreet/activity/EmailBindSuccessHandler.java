/*
 * Handles the reply to the email-bind submit. On code 0 it shows a success toast, returns
 * RESULT_OK with an empty Intent and closes the screen.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

class EmailBindSuccessHandler extends BaseFragmentActivity.ResponseHandler {
    final EmailBindActivity activity;

    EmailBindSuccessHandler(EmailBindActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        if (code == 0) {
            activity.showToast(activity.getString(R.string.bind_success));
            Intent data = new Intent();
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    @Override
    public void handleErrorMessage(int code, Header[] headers, String rawResponse) {
        super.handleErrorMessage(code, headers, rawResponse);
        // Runs after the base error handling, so the user can submit again once a request fails.
        activity.submitButton.setEnabled(true);
    }
}
