/*
 * Handles the reply to submitting the phone setting on PhoneSettingActivity. After the loading
 * dialog is dismissed, a ResultCode "0" from parseSubmitResult sets keepLogin. If apiKey and
 * userName are also both non-empty, it saves them with userPhone through loginManager and closes
 * the screen. Any other code shows the server's ErrMsg or a generic toast.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;

class PhoneSettingSubmitHandler extends JsonResponseHandler {
    final PhoneSettingActivity activity;

    PhoneSettingSubmitHandler(PhoneSettingActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        activity.loadingDialog.dismiss();
        try {
            if(responseBytes == null) {
                Toast.makeText(activity, R.string.return_abnormal,Toast.LENGTH_SHORT).show();
            } else {
                HashMap<String, String> resultMap;
                try {
                    resultMap = activity.parseSubmitResult(new String(responseBytes, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    resultMap = null;
                }

                if(resultMap != null) {
                    String resultCode = resultMap.get("ResultCode");
                    if("0".equals(resultCode)) {
                        // keepLogin is set even when the save below is skipped, so the screen can
                        // stay open with keepLogin true.
                        activity.keepLogin = true;
                        // With an empty apiKey or userName nothing is saved and the activity stays
                        // open, with no message.
                        if(!TextUtils.isEmpty(activity.apiKey) && !TextUtils.isEmpty(activity.userName)) {
                            activity.loginManager.saveLoginInfo(activity.apiKey, activity.userName, activity.userPhone);
                            activity.finish();
                        }
                    } else {
                        String errMsg = resultMap.get("ErrMsg");
                        if(TextUtils.isEmpty(errMsg)) {
                            Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (ParseException e) {
            // Parse and JSON errors are only logged; the user sees no toast.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A transport failure only dismisses the loading dialog.
        activity.loadingDialog.dismiss();
    }
}
