/*
 * Handles the reply to the account-management request for AccountManageActivity2. It always closes
 * the activity's loading dialog and decodes the body as UTF-8 JSON. On ResultCode 0 it stores the
 * parsed account info on the activity and asks the activity to bind it. Other codes show the
 * server's ErrMsg, or a fixed failure message when ErrMsg is empty. A missing or empty body shows
 * the return_abnormal toast.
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

class AccountManageResponseHandler extends JsonResponseHandler {

    final AccountManageActivity2 activity;

    AccountManageResponseHandler(AccountManageActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Dismissed before any check, so the dialog also closes on the early returns below.
        activity.loadingDialog.dismiss();

        if (responseBody == null) {
            Toast.makeText(activity, activity.getString(R.string.return_abnormal), Toast.LENGTH_SHORT).show();
            return;
        }

        String responseStr = null;
        try {
            // If decoding fails, responseStr stays null and falls into the return_abnormal branch
            // below.
            responseStr = new String(responseBody, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject jObject = null;
            try {
                jObject = new JSONObject(responseStr);
                if (jObject == null) {
                    return;
                }

                int resultCode = jObject.getInt("ResultCode");
                if (resultCode == 0) {
                    activity.accountInfo = activity.parseAccountInfo(jObject);
                    activity.bindAccountInfo();
                } else {
                    String errMsg = jObject.getString("ErrMsg");
                    if (!TextUtils.isEmpty(errMsg)) {
                        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "账户管理信息获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        activity.loadingDialog.dismiss();
    }
}
