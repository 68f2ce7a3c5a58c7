/*
 * Handles the server's reply to a request for an email verification code on
 * RegisterEmailOneActivity. A reply with ResultCode "0" returns early and leaves the get-code view
 * and countdownTimer as they are. Each other outcome resets the view to its label, makes it
 * clickable and cancels countdownTimer, so the user can ask again. These outcomes are a null body,
 * a null map, a non-zero code, a JSON or parse error, or a network failure. Parsing is done by the
 * activity's parseSessionResponse.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;

class EmailRegisterCodeHandler extends JsonResponseHandler {
    final RegisterEmailOneActivity activity;
    EmailRegisterCodeHandler(RegisterEmailOneActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        // A null body counts as an abnormal reply: show the generic centred toast and re-enable
        // the get-code view.
        if(responseBytes == null ) {
            Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            activity.getCodeView.setText(R.string.get_verification_code);
            activity.getCodeView.setClickable(true);
            if (activity.countDownTimer != null) {
                activity.countDownTimer.cancel();
            }
        } else {
            try {
                String responseString = null;
                try {
                    responseString = new String(responseBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    // The parsed map is kept in activity.resultMap, replacing whatever an earlier
                    // reply stored there.
                    activity.resultMap = activity.parseSessionResponse(responseString);
                    if(activity.resultMap != null) {
                        String resultCode = activity.resultMap.get("ResultCode");
                        // Success needs no UI work here; the view stays unclickable and the
                        // countdown keeps running.
                        if("0".equals(resultCode)) {
                            return;
                        } else {
                            String errMsg = activity.resultMap.get("ErrMsg");
                            // An empty or missing ErrMsg falls back to the generic return_abnormal
                            // text; otherwise the server's own message is shown.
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
                        // A null map shows no toast, only the reset of the get-code view and
                        // timer.
                        activity.getCodeView.setText(R.string.get_verification_code);
                        activity.getCodeView.setClickable(true);
                        if (activity.countDownTimer != null) {
                            activity.countDownTimer.cancel();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
                // Parse errors from the activity's parser arrive here and get the same
                // toast-and-reset treatment as a JSON error.
                Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                e.printStackTrace();
                activity.getCodeView.setText(R.string.get_verification_code);
                activity.getCodeView.setClickable(true);
                if (activity.countDownTimer != null) {
                    activity.countDownTimer.cancel();
                }
            }
        }
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseString,
                          Throwable error) {
        // A transport failure only resets the get-code view and timer; no toast is shown.
        activity.getCodeView.setText(R.string.get_verification_code);
        activity.getCodeView.setClickable(true);
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
        }
    }

}
