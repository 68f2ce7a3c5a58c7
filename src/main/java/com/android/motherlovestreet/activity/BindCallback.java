/*
 * Handles the server reply to a phone-binding request for PhoneBindActivity, and both callbacks
 * first dismiss the activity's loading dialog. The body is decoded as UTF-8 and parsed as JSON. A
 * ResultCode of 0 shows a success toast, returns RESULT_OK and finishes the activity. A nonzero
 * code re-enables the bind button and shows the failure text with the server's ErrMsg appended.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class BindCallback extends JsonResponseHandler {

    private final PhoneBindActivity activity;

    BindCallback(PhoneBindActivity activity) {
        this.activity = activity;
    }

    /*
     * 请求成功执行
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        activity.loadingDialog.dismiss();
        // A null body only gets the abnormal-return toast.
        if (response == null) {
            Toast.makeText(activity, R.string.return_abnormal,
                    Toast.LENGTH_SHORT).show();
        } else {
            String result = null;
            try {
                // UTF-8 is always available on Android, so the catch should not run; if it did,
                // result would stay null, and TextUtils.isEmpty(null) sends it to the abnormal
                // branch below.
                result = new String(response, "UTF-8");
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        if (jsonObject.getInt("ResultCode") == 0) {
                            Toast.makeText(activity, activity.getString(R.string.bind_success), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            // RESULT_OK with an empty Intent tells the caller's onActivityResult
                            // that binding succeeded.
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        } else {
                            // Re-enabling the button allows another attempt. getString throws
                            // JSONException if ErrMsg is absent; that lands in the catch, which
                            // also re-enables the button.
                            activity.bindButton.setEnabled(true);
                            String errorMsg = jsonObject.getString("ErrMsg");
                            Toast.makeText(activity, activity.getString(R.string.bind_failed) + errorMsg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing ResultCode or ErrMsg, ends here: the button is
                    // re-enabled and no toast is shown.
                    activity.bindButton.setEnabled(true);
                    e.printStackTrace();
                }
            } else {
                activity.bindButton.setEnabled(true);
                Toast.makeText(activity, R.string.return_abnormal,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        activity.loadingDialog.dismiss();
    }

}
