/*
 * Processes the server reply to a phone-bind request, and every path first dismisses the loading
 * dialog. An empty body, a null parse or a JSON error shows the abnormal-return toast. A
 * ResultCode of "0" reports success and closes the screen, and any other code shows the server's
 * ErrMsg or the generic bind-failure toast.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

    class BindPhoneResponseHandler extends JsonResponseHandler {
        final WechatBindPhoneActivity activity;
        /**
         * Set from each successful reply to record whether it carried no body; onSuccess is the
         * only place it is written.
         */
        private boolean empty = false;

        BindPhoneResponseHandler(WechatBindPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            activity.loadingDialog.dismiss();
            empty = responseBody == null || responseBody.length == 0;
            if (empty) {
                Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                String jsonStr = null;
                try {
                    // If decoding fails, jsonStr stays null and is still passed to parseResponse.
                    jsonStr = new String(responseBody, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    HashMap<String, String> resultMap = activity.parseResponse(jsonStr);
                    if (resultMap != null) {
                        // ResultCode is compared as the string "0" because the parsed map holds
                        // string values.
                        if ("0".equals(resultMap.get("ResultCode"))) {
                            Toast toast = Toast.makeText(activity, R.string.bind_phone_success, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // The key pair and user name are saved, and bindSubmitted is raised,
                            // only when both key and privateKey are non-empty; the screen closes
                            // either way.
                            if (!TextUtils.isEmpty(activity.key) && !TextUtils.isEmpty(activity.privateKey)) {
                                activity.bindHelper.save(activity.key, activity.privateKey, activity.userName);
                                activity.bindSubmitted = true;
                            }
                            activity.finish();
                        } else {
                            // A missing or empty ErrMsg falls back to the activity's generic
                            // bind-failure toast.
                            String errMsg = resultMap.get("ErrMsg");
                            if (!TextUtils.isEmpty(errMsg)) {
                                Toast toast = Toast.makeText(activity, errMsg, Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                activity.showBindFailToast();
                            }
                        }
                    } else {
                        Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // The status code and error are not inspected; every transport failure gets the same
            // generic toast.
            activity.loadingDialog.dismiss();
            activity.showBindFailToast();
        }
    }
