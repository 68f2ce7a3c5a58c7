/*
 * Handles the login response for LoginActivity, dismissing loadingDialog on either outcome. A
 * non-empty body is decoded as UTF-8 and parsed by parseResponse, and a ResultCode of "0" closes
 * the login screen. Any other code shows ErrMsg. An empty body, a null parse result or a parse
 * exception all show the same centred abnormal-return toast.
 */
package com.android.motherlovestreet.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.login.LoginActivity;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;

class LoginResponseCallback extends JsonResponseHandler {

    LoginResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.loadingDialog.dismiss();
        // Stored in a field as well as tested here, so the field reflects only the most recent
        // response.
        isEmptyResponse = responseBody.length == 0;
        if (isEmptyResponse) {
            Toast toast = Toast.makeText(activity, R.string.return_abnormal,
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            String res = null;
            try {
                res = new String(responseBody, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            HashMap<String, String> result;
            try {
                // res may be null if UTF-8 decoding failed; it is passed to parseResponse
                // unchanged.
                result = activity.parseResponse(res);
                if (result != null) {
                    String resultCode = result.get("ResultCode");
                    // Compared as a string, so only the exact text "0" succeeds. A missing
                    // ResultCode is null and takes the error branch.
                    if ("0".equals(resultCode)) {
                        activity.finish();
                    } else {
                        Toast toast = Toast.makeText(activity, result.get("ErrMsg"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(activity, R.string.return_abnormal,
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (ParseException e) {
                e.printStackTrace();
                Toast toast = Toast.makeText(activity, R.string.return_abnormal,
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast toast = Toast.makeText(activity,
                        R.string.return_abnormal, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.loadingDialog.dismiss();
    }

    final LoginActivity activity;
    /**
     * Starts false and is overwritten on every successful response.
     */
    private boolean isEmptyResponse = false;
}
