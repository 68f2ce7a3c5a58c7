/*
 * Handles the server reply to a safety verification request on SafetyVerifyActivity. Both
 * callbacks first dismiss the loading dialog. A success reply is decoded as UTF-8 JSON: ResultCode
 * 0 opens the phone or email binding screen chosen by the activity's verifyType, and any other
 * code re-enables the submit button and shows ErrMsg. A transport failure only re-enables the
 * submit button.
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

class BindVerifyHandler extends JsonResponseHandler {
    private final SafetyVerifyActivity activity;

    BindVerifyHandler(SafetyVerifyActivity safetyVerifyActivity) {
        this.activity = safetyVerifyActivity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        // Dismissed before any branching, so a null body and every later outcome close the dialog.
        activity.loadingDialog.dismiss();
        if (bytes == null) {
            Toast.makeText(activity, R.string.return_abnormal,
                    Toast.LENGTH_SHORT).show();
        } else {
            String result = null;
            try {
                // Java guarantees UTF-8 support, so this catch is not expected to run; if it did,
                // result would stay null and the abnormal-return toast would show.
                result = new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject != null) {
                        // getInt throws JSONException when ResultCode is missing or not numeric.
                        // The catch below only logs it, so no toast appears and the submit button
                        // is not re-enabled on that path.
                        int code = jsonObject.getInt("ResultCode");
                        if (code == 0) {
                            Toast.makeText(activity, activity.getString(R.string.verify_success),
                                    Toast.LENGTH_SHORT).show();
                            // verifyType must be non-null here. A value other than bindPhone or
                            // bindEmail shows the success toast but opens no screen.
                            if (activity.verifyType.equals("bindPhone")) {
                                Intent intent = new Intent();
                                intent.setClass(activity, PhoneBindActivity.class);
                                intent.putExtra("isShowPro", "show");
                                // Request code 2010 separates this result from the email flow,
                                // which uses 2011.
                                activity.startActivityForResult(intent, 2010);
                            } else if (activity.verifyType.equals("bindEmail")) {
                                Intent intent2 = new Intent();
                                intent2.setClass(activity, EmailBindActivity.class);
                                intent2.putExtra("isShowPro", "show");
                                activity.startActivityForResult(intent2, 2011);
                            }
                        } else {
                            // Re-enabled so the user can submit again after the server rejects the
                            // verification.
                            activity.submitButton.setEnabled(true);
                            String errorMsg = jsonObject.getString("ErrMsg");
                            Toast.makeText(activity,
                                    activity.getString(R.string.verify_failed) + errorMsg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, R.string.return_abnormal,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.loadingDialog.dismiss();
        activity.submitButton.setEnabled(true);
    }
}
