/*
 * Handles the reply to a verification-code request in ForgetPasswordTwoActivity. An empty body, a
 * ResultCode of "1" or a transport failure all reset the code button: the countdown is cancelled,
 * the button text is restored and the button is made clickable again. ResultCode "2" fills the
 * code input from the reply and runs verifyCode at once. Any other code records accountType as
 * pendingType. Parse errors only show the return_abnormal toast.
 */
package com.android.motherlovestreet.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;

class ForgetPasswordTwoCodeHandler extends JsonResponseHandler {

    final ForgetPasswordTwoActivity activity;

    ForgetPasswordTwoCodeHandler(ForgetPasswordTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A zero-length body counts as an abnormal reply and re-arms the button so the user can
        // ask again.
        boolean isEmpty = responseBody.length == 0;
        if (isEmpty) {
            Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // countDownTimer can be null, so it is only cancelled when set.
            if (activity.countDownTimer != null) {
                activity.countDownTimer.cancel();
            }
            activity.getCodeButton.setText(R.string.get_verification_code);
            activity.getCodeButton.setClickable(true);
            return;
        }

        String responseStr = null;
        try {
            responseStr = new String(responseBody, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            HashMap<String, String> responseMap = activity.parseCodeResponse(responseStr);
            // ResultCode is compared as a string, since parseCodeResponse returns a map of
            // strings; "1" shows the server's ErrMsg.
            if ("1".equals(responseMap.get("ResultCode"))) {
                Toast toast = Toast.makeText(activity, responseMap.get("ErrMsg"), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                if (activity.countDownTimer != null) {
                    activity.countDownTimer.cancel();
                }
                activity.getCodeButton.setText(R.string.get_verification_code);
                activity.getCodeButton.setClickable(true);
            } else if ("2".equals(responseMap.get("ResultCode"))) {
                // Code "2" carries the code in the reply, so it is filled in and checked without
                // user input.
                activity.codeInput.setText(responseMap.get("Code"));
                activity.verifyCode();
            } else {
                // Any other code leaves the button and timer untouched and stores accountType as
                // pendingType.
                activity.pendingType = activity.accountType;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          byte[] responseBody, Throwable error) {
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
        activity.getCodeButton.setText(R.string.get_verification_code);
        activity.getCodeButton.setClickable(true);
    }
}
