/*
 * Handles the reply to submitting the email verification code on RegisterEmailOneActivity. The
 * loading dialog is dismissed first on both success and failure. When parseVerifyResponse returns
 * ResultCode "0", the flow moves on to RegisterTwoActivity with the account, type "2" and the
 * activity's sessionId, and this screen finishes. A non-zero code or an unreadable reply shows a
 * toast, re-enables the get-code view and cancels countdownTimer.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;

class EmailRegisterSubmitHandler extends JsonResponseHandler {
    final RegisterEmailOneActivity activity;
    /**
     * Account the user entered, passed to the next screen as registeAccount.
     */
    final String account;
    EmailRegisterSubmitHandler(RegisterEmailOneActivity activity, String account){
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        activity.loadingDialog.dismiss();
        try {
            // 请求验证
            HashMap<String, String> resultMap;
            try {
                // An UnsupportedEncodingException leaves resultMap null, which falls into the
                // generic error branch below.
                resultMap = activity.parseVerifyResponse(new String(responseBytes, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                resultMap = null;
            }

            if(resultMap != null) {
                String resultCode = resultMap.get("ResultCode");
                if("0".equals(resultCode)) {
                    Intent intent = new Intent();
                    intent.setClass(activity, RegisterTwoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("registeAccount", account);
                    // Type "2" separates this path from RegisterSubmitHandler, which starts the
                    // same screen with "1".
                    bundle.putString("type", "2");
                    // The activity's current sessionId is passed on under the key SessionId.
                    bundle.putString("SessionId", activity.sessionId);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    // Finishing removes this step from the back stack, so Back from the next
                    // screen does not return here.
                    activity.finish();
                } else {
                    String errMsg = resultMap.get("ErrMsg");
                    if(TextUtils.isEmpty(errMsg)) {
                        Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    activity.getCodeView.setText(R.string.get_verification_code);
                    activity.getCodeView.setClickable(true);
                    if (activity.countDownTimer != null) {
                        activity.countDownTimer.cancel();
                    }
                }
            } else {
                Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                activity.getCodeView.setText(R.string.get_verification_code);
                activity.getCodeView.setClickable(true);
                if (activity.countDownTimer != null) {
                    activity.countDownTimer.cancel();
                }
            }


        } catch (ParseException e) {
            // Parse or JSON errors are only logged: no toast appears and the get-code view is not
            // reset, though the loading dialog is already gone.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // On failure only the dialog is dismissed; the get-code view and timer stay as they were.
        activity.loadingDialog.dismiss();
    }
}
