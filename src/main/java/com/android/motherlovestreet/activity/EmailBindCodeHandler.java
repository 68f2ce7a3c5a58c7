/*
 * Handles the reply to an email-bind verification code request. On code 0 it tells the user to
 * check for the code and stores the returned SessionId on the activity and through AppConfig. On
 * an error it lets the base class handle it first, then calls onCodeRequestFailed.
 */
package com.android.motherlovestreet.activity;

import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.AppConfig;

import org.apache.http.Header;
import org.json.JSONObject;

class EmailBindCodeHandler extends BaseFragmentActivity.ResponseHandler {
    final EmailBindActivity activity;

    EmailBindCodeHandler(EmailBindActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onResult(int code, Header[] headers, JSONObject response) {
        if (code == 0) {
            Toast.makeText(activity, R.string.go_to_check_code, Toast.LENGTH_SHORT).show();
            activity.sessionId = response.optString("SessionId");
            AppConfig.saveSessionId(activity, activity.sessionId);
        }
    }

    @Override
    public void handleErrorMessage(int code, Header[] headers, String rawResponse) {
        super.handleErrorMessage(code, headers, rawResponse);
        activity.onCodeRequestFailed();
    }
}
