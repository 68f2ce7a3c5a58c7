/*
 * Handles the reply to submitting personal info from PersonalInfoActivity, and both callbacks
 * dismiss the loading dialog. ResultCode 0 finishes the activity. Any other code shows the
 * server's ErrMsg, or a generic submit-failed message when ErrMsg is empty. A network failure only
 * closes the dialog.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class PersonInfoSaveCallback extends JsonResponseHandler {

    private final PersonalInfoActivity activity;

    PersonInfoSaveCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    /*
     * 请求成功执行
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
        activity.loadingDialog.dismiss();
        if (response == null) {
            Toast.makeText(activity, R.string.return_abnormal,
                    Toast.LENGTH_SHORT).show();
        } else {
            JSONObject result = null;
            String resultStr = null;
            try {
                // An empty body is not checked before parsing: new JSONObject("") throws
                // JSONException, which is only logged.
                resultStr = new String(response, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            try {
                result = new JSONObject(resultStr);
                // The parsed reply is logged under the "test" tag before the result code is
                // checked.
                Log.i("test",
                        "SUBMIT_PERSONAL_INFO---result--"
                                + result.toString());
                if (result != null) {
                    if (result.getInt("ResultCode") == 0) {
                        // Success closes the screen with no toast and no result set.
                        activity.finish();
                    } else {
                        // A missing ErrMsg key throws JSONException into the catch, so no toast
                        // appears.
                        String errorMsg = result.getString("ErrMsg");
                        if (TextUtils.isEmpty(errorMsg)) {
                            Toast.makeText(activity, "个人资料提交失败!",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, errorMsg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 请求失败执行
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
        activity.loadingDialog.dismiss();
    }

}
