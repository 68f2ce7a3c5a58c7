/*
 * Handles the reply to a verification-code request for PhoneBindActivity, and both callbacks
 * dismiss the loading dialog. A UTF-8 JSON body with ResultCode 0 shows a check-code prompt and
 * stores the returned SessionId. A nonzero code shows any ErrMsg and calls resetVerifyButton. An
 * empty body or a network failure also calls resetVerifyButton.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.AppConfig;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyCodeCallback extends JsonResponseHandler {

    private final PhoneBindActivity activity;

    VerifyCodeCallback(PhoneBindActivity activity) {
        this.activity = activity;
    }

    /*
     * 请求成功执行
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        activity.loadingDialog.dismiss();
        // A null body only shows the abnormal-return toast.
        if (response == null) {
            Toast.makeText(activity, R.string.return_abnormal,
                    Toast.LENGTH_SHORT).show();
        } else {
            String result = null;
            try {
                result = new String(response, "UTF-8");
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        if (jsonObject.getInt("ResultCode") == 0) {
                            Toast.makeText(activity, R.string.go_to_check_code, Toast.LENGTH_SHORT).show();
                            // SessionId is read with getString, so a success reply without it
                            // throws JSONException after the toast, and nothing is saved.
                            activity.sessionId = jsonObject.getString("SessionId");
                            // The session id is first kept on the activity and then persisted
                            // through AppConfig.
                            AppConfig.saveSessionId(activity, activity.sessionId);
                        } else {
                            String errorMsg = jsonObject.getString("ErrMsg");
                            // An empty ErrMsg shows no toast, but resetVerifyButton still runs.
                            if(!TextUtils.isEmpty(errorMsg)){
                                Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                            activity.resetVerifyButton();
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged.
                    e.printStackTrace();
                }
            } else {
                activity.resetVerifyButton();
                Toast.makeText(activity, R.string.return_abnormal,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * 请求失败执行
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        // On network failure the verify button is reset before the dialog is dismissed.
        activity.resetVerifyButton();
        activity.loadingDialog.dismiss();
    }

}
