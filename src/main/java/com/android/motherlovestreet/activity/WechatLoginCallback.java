/*
 * Handles the server login that follows authorization. It keeps the openid, nickname, avatar URL
 * and unionid so that parseWechatResponse receives them together with the body, and it dismisses
 * loadingDialog on either outcome. An empty body toasts a generic abnormal message. A null parse
 * result, a ParseException or a ResultCode of "1" toasts a fixed or server-supplied message and
 * finishes the activity.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.login.LoginActivity;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.ParseException;

public class WechatLoginCallback extends JsonResponseHandler {

    public WechatLoginCallback(LoginActivity activity, String openId, String nickname, String headImgUrl, String unionId) {
        this.activity = activity;
        this.openId = openId;
        this.nickname = nickname;
        this.headImgUrl = headImgUrl;
        this.unionId = unionId;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.loadingDialog.dismiss();
        // Unlike the parse failures below, an empty body leaves the activity open.
        boolean isEmptyResponse = responseBody.length == 0;
        if (isEmptyResponse) {
            Toast.makeText(activity, R.string.return_abnormal,
                    Toast.LENGTH_LONG).show();
        } else {
            String res = null;
            try {
                res = new String(responseBody, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            HashMap<String, String> result;
            try {
                // res may be null if UTF-8 decoding failed; it is passed along unchanged with the
                // stored account values.
                result = activity.parseWechatResponse(res, openId, nickname, headImgUrl, unionId);
                if (result != null) {
                    String resultCode = result.get("ResultCode");
                    // Only "1" is handled here; any other ResultCode, success included, does
                    // nothing further in this method.
                    if ("1".equals(resultCode)) {
                        String errMsg = result.get("ErrMsg");
                        // A missing or empty ErrMsg falls back to the fixed message.
                        if (TextUtils.isEmpty(errMsg)) {
                            Toast.makeText(activity, "数据异常，请重试!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity, result.get("ErrMsg"), Toast.LENGTH_LONG).show();
                        }
                        // In every error branch of this method, the login screen is finished after
                        // the toast.
                        activity.finish();
                    }
                } else {
                    Toast.makeText(activity, "数据异常，请重试!", Toast.LENGTH_LONG).show();
                    activity.finish();
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(activity, "数据异常，请重试!", Toast.LENGTH_LONG).show();
                activity.finish();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.loadingDialog.dismiss();
    }

    final LoginActivity activity;
    /**
     * Set once in the constructor and only read when the response arrives.
     */
    final String openId, nickname, headImgUrl, unionId;
}
