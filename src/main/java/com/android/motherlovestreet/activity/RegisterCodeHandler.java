/*
 * Handles the server's reply to a verification-code request for the registration screen, reading
 * and changing fields of the owning RegisterOneActivity directly. An empty or unparseable body
 * shows a centered error toast. Result code "1" shows the server's message, stops the countdown
 * and re-enables the get-code button. Result code "2" fills in the code field and submits
 * registration two seconds later. A failed request only restores the button.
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

class RegisterCodeHandler extends JsonResponseHandler {
    final RegisterOneActivity activity;
    RegisterCodeHandler(RegisterOneActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        String responseString = null;
        // An empty body counts as an abnormal return, so zero bytes never reach the parser.
        boolean isResultError = responseBytes.length == 0 ? true : false;
        if (isResultError) {
            Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            try {
                responseString = new String(responseBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                HashMap<String, String> resultMap = activity.parseSmsResponse(responseString);
                String resultCode = resultMap.get("ResultCode");
                // Any result code other than "1" or "2" leaves the screen unchanged.
                if ("1".equals(resultCode)) {
                    Toast toast = Toast.makeText(activity, resultMap.get("ErrMsg"), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The null check skips cancelling when no timer has been set.
                    if (activity.countDownTimer != null) {
                        activity.countDownTimer.cancel();
                    }
                    // Restoring the label and clickability lets the user request another code.
                    activity.getCodeView.setText(R.string.get_verification_code);
                    activity.getCodeView.setClickable(true);
                } else if ("2".equals(resultCode)) {
                    activity.codeInput.setText(resultMap.get("Code"));
                    // Posting on the input view runs the submit on the UI thread 2000 ms after the
                    // code is filled in.
                    activity.codeInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 两秒内离开了注册页就不再提交
                            if (!activity.isFinishing()) {
                                activity.submitRegistration();
                            }
                        }
                    }, 2000L);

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
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseString, Throwable error) {
        // A failed request restores the button without a toast and leaves countDownTimer
        // untouched.
        activity.getCodeView.setText(R.string.get_verification_code);
        activity.getCodeView.setClickable(true);
    }
}
