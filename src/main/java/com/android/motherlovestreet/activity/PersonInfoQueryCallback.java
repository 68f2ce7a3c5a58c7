/*
 * Handles the reply to the personal info query for PersonalInfoActivity, and both callbacks
 * dismiss the loading dialog first. A UTF-8 JSON body with ResultCode 0 is parsed by the activity
 * into personInfo, and then updateViews is called. A nonzero code shows the server's ErrMsg, or a
 * generic failure message when ErrMsg is empty.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PersonInfoQueryCallback extends JsonResponseHandler {

    private final PersonalInfoActivity activity;

    PersonInfoQueryCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    /*
     * 请求成功执行
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        activity.loadingDialog.dismiss();
        // A null body and an empty decoded body both get the same abnormal-return toast.
        if (response == null) {
            Toast.makeText(activity, R.string.return_abnormal,
                    Toast.LENGTH_SHORT).show();
        } else {
            String result = null;
            try {
                result = new String(response, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsObject = new JSONObject(result);
                    if (jsObject != null) {
                        if (jsObject.getInt("ResultCode") == 0) {
                            // personInfo is assigned before updateViews, which takes no argument,
                            // is called.
                            activity.personInfo = activity.parsePersonInfo(jsObject);
                            activity.updateViews();
                        } else {
                            // getString throws if ErrMsg is missing; that skips both toasts and
                            // lands in the JSONException catch.
                            String errorMsg = jsObject.getString("ErrMsg");
                            if (!TextUtils.isEmpty(errorMsg)) {
                                Toast.makeText(activity, errorMsg,
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, "个人资料获取失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is only logged, and the user sees no
                    // message.
                    e.printStackTrace();
                }
            } else {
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
        activity.loadingDialog.dismiss();
    }

}
