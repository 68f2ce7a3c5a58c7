/*
 * Handles the reply to a phone verification code request on PhoneSettingActivity, branching on the
 * ResultCode from parseSendCodeResult. Code "1" shows the server's ErrMsg and re-enables
 * getCodeButton, and code "2" fills the code field with the returned Code. Code "3" means the
 * number is already registered: it stops the countdown, resets the button and opens a dialog. That
 * dialog's buttons are ChangePhoneFocusListener and WechatBindConfirmListener, and both reach the
 * activity through this handler's activity field. Any other code changes nothing.
 */
package com.android.motherlovestreet.activity;

import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.customview.CustomDialog.AlertDialogBuilder;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;

class PhoneBindCodeHandler extends JsonResponseHandler {
    /**
     * Package-visible so the dialog listeners can reach the activity's views and fields through
     * the handler.
     */
    final PhoneSettingActivity activity;

    PhoneBindCodeHandler(PhoneSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        String responseString = null;
        // An empty body is treated as an abnormal reply and only shows a toast; the button and
        // countdown are left as they are.
        boolean isResultError = responseBytes.length == 0 ? true : false;
        if (isResultError) {
            Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG).show();
        } else {
            try {
                responseString = new String(responseBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                HashMap<String, String> resultMap = activity.parseSendCodeResult(responseString);
                String resultCode = resultMap.get("ResultCode");
                if ("1".equals(resultCode)) {
                    Toast.makeText(activity, resultMap.get("ErrMsg"), Toast.LENGTH_LONG).show();
                    activity.getCodeButton.setText(R.string.get_verification_code);
                    activity.getCodeButton.setClickable(true);
                } else if ("2".equals(resultCode)) {
                    // Code "2" fills the code field directly; the button and countdown are left
                    // alone.
                    activity.verificationCodeEdit.setText(resultMap.get("Code"));
                } else if ("3".equals(resultCode)) {
                    if (activity.countDownTimer != null) {
                        activity.countDownTimer.cancel();
                    }
                    activity.getCodeButton.setText(R.string.get_verification_code);
                    activity.getCodeButton.setClickable(true);
                    AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                    builder.setMessage("此手机号已注册过，去绑定？");
                    // The negative button sends the user back to the phone field to enter another
                    // number; the positive one moves on to WechatBindPhoneActivity.
                    builder.setNegativeButton("换一个", new ChangePhoneFocusListener(this));
                    builder.setPositiveButton("去绑定", new WechatBindConfirmListener(this));
                    builder.create().show();
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A transport failure cancels the countdown and restores the button, with no toast.
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
        activity.getCodeButton.setText(R.string.get_verification_code);
        activity.getCodeButton.setClickable(true);
    }
}
