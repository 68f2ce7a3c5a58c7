/*
 * Handles the reply to a request for a verification code on SafetyVerifyActivity. On ResultCode 0
 * it tells the user to check for the code and stores the returned SessionId on the activity and
 * through AppConfig.saveSessionId. A non-zero code shows ErrMsg when present and calls resetState.
 * An empty body and a transport failure also call resetState, while a null body or a JSON error
 * leave the state untouched.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.AppConfig;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SendVerifyCodeHandler extends JsonResponseHandler {
    private final SafetyVerifyActivity activity;

    SendVerifyCodeHandler(SafetyVerifyActivity safetyVerifyActivity) {
        this.activity = safetyVerifyActivity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        activity.loadingDialog.dismiss();
        if (bytes == null) {
            Toast.makeText(activity, R.string.return_abnormal,
                    Toast.LENGTH_SHORT).show();
        } else {
            String result = null;
            try {
                result = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        int code = jsonObject.getInt("ResultCode");
                        if (code == 0) {
                            Toast.makeText(activity, R.string.go_to_check_code,
                                    Toast.LENGTH_SHORT).show();
                            // getString throws if SessionId is missing, and the catch below only
                            // logs it. The success toast has already shown by then, but no session
                            // is saved.
                            activity.sessionId = jsonObject.getString("SessionId");
                            // Both the activity field and the AppConfig copy hold the same
                            // SessionId from this reply.
                            AppConfig.saveSessionId(activity, activity.sessionId);
                            Log.i("test", "SafetyVerifyAcitivity保存的sessionid");
                        } else {
                            String message = jsonObject.getString("ErrMsg");
                            if (!TextUtils.isEmpty(message)) {
                                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                            }
                            // resetState runs for any non-zero code, whether or not ErrMsg was
                            // shown.
                            activity.resetState();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                activity.resetState();
                Toast.makeText(activity, R.string.return_abnormal,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        // Here resetState runs before the dialog is dismissed, whereas the success path closes the
        // dialog first.
        activity.resetState();
        activity.loadingDialog.dismiss();
    }
}
