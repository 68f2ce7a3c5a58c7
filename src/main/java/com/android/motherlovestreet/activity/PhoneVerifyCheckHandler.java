/*
 * Handles the reply to checking a verification code on PhoneVerifyActivity, reading ResultCode and
 * ErrMsg straight from a JSONObject. On ResultCode 0 it shows a success toast and then opens a
 * screen chosen by the activity's bindType. That is PhoneBindActivity with request code 2010 or
 * EmailBindActivity with 2011, each given the extra isShowPro "show". The request code lets the
 * activity's result callback tell the two apart. On any other code it re-enables submitButton and
 * shows the verify_failed text followed by ErrMsg.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PhoneVerifyCheckHandler extends JsonResponseHandler{
    final PhoneVerifyActivity activity;

    PhoneVerifyCheckHandler(PhoneVerifyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.loadingDialog.dismiss();
        // A null body shows the generic toast but leaves submitButton as it is.
        if(responseBody == null) {
            Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
        } else {
            String response = null;
            try {
                response = new String(responseBody, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // An empty or undecoded string shows the same generic toast.
            if(!TextUtils.isEmpty(response)) {
                JSONObject jObj;
                try {
                    jObj = new JSONObject(response);
                    if(jObj != null) {
                        int resultCode = jObj.getInt("ResultCode");

                        if (resultCode == 0) {
                            Toast.makeText(activity,
                                    activity.getString(R.string.verify_success),
                                    Toast.LENGTH_SHORT).show();

                            // bindType must be non-null here; any value other than the two names
                            // opens nothing after the success toast.
                            if(activity.bindType.equals("bindPhone")){
                                Intent intent = new Intent();
                                intent.setClass(activity, PhoneBindActivity.class);
                                intent.putExtra("isShowPro", "show");
                                activity.startActivityForResult(intent, 2010);//code为2010修改手机号码

                            }else if(activity.bindType.equals("bindEmail")){
                                Intent intent = new Intent();
                                intent.setClass(activity, EmailBindActivity.class);
                                intent.putExtra("isShowPro", "show");
                                activity.startActivityForResult(intent, 2011);//code为2011修改邮箱
                            }

                        } else {
                            // Re-enabling submitButton lets the user retry with another code; the
                            // success branch leaves it as it was.
                            activity.submitButton.setEnabled(true);
                            String errMsg =jObj.getString("ErrMsg");
                            Toast.makeText(activity,
                                    activity.getString(R.string.verify_failed) + errMsg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error, such as a missing ResultCode or ErrMsg, is only logged and
                    // leaves submitButton untouched.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A failed request restores submitButton so the check can be sent again.
        activity.loadingDialog.dismiss();
        activity.submitButton.setEnabled(true);
    }
}
