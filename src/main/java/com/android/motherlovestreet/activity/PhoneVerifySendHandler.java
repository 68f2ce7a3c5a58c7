/*
 * Handles the reply to sending a verification code from PhoneVerifyActivity. ResultCode 0 shows
 * the go_to_check_code toast and stores the returned SessionId both on the activity and through
 * AppConfig.saveSessionId. A non-zero code shows ErrMsg when present and calls resetGetCodeButton,
 * and an empty reply also resets the button. A transport failure resets it and dismisses the
 * loading dialog.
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

class PhoneVerifySendHandler extends JsonResponseHandler {
    final PhoneVerifyActivity activity;
    PhoneVerifySendHandler(PhoneVerifyActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.loadingDialog.dismiss();
        // A null body shows a toast without resetting the get-code button, unlike the empty-string
        // case below.
        if(responseBody == null) {
            Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
        } else {
            String response = null;
            try {
                response = new String(responseBody, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if(!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    if(jObj != null) {
                        int resultCode = jObj.getInt("ResultCode");
                        if (resultCode == 0) {
                            Toast.makeText(activity, R.string.go_to_check_code, Toast.LENGTH_SHORT).show();
                            // getString throws if SessionId is absent; the save is then skipped
                            // and the exception is only logged, though the toast has already
                            // appeared.
                            activity.sessionId = jObj.getString("SessionId");

                            AppConfig.saveSessionId(activity, activity.sessionId);
                            Log.i("test", "PhoneVerifyAcitivity保存的sessionid");

                        } else {
                            String errMsg = jObj.getString("ErrMsg");
                            if (!TextUtils.isEmpty(errMsg)) {
                                Toast.makeText(activity, errMsg,
                                        Toast.LENGTH_SHORT).show();
                            }

                            activity.resetGetCodeButton();
                        }
                    }
                } catch (JSONException e) {
                    // JSON errors are only logged; the get-code button is not reset.
                    e.printStackTrace();
                }
            } else {
                activity.resetGetCodeButton();
                Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Resets the button before dismissing the dialog; no toast is shown.
        activity.resetGetCodeButton();
        activity.loadingDialog.dismiss();
    }
}
