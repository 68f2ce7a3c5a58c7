/*
 * Handles the reply to the final registration step on RegisterTwoActivity. On ResultCode "0" from
 * parseKeysResponse it saves the returned Key and PrivateKey together with the nickname through
 * UserSession. It then reports an analytics event named after the UMENG_CHANNEL manifest meta-data
 * via MobclickAgent and closes the screen. Any other code shows ErrMsg or a generic toast, and a
 * null body or null map shows the generic toast. The loading dialog is dismissed first in both
 * callbacks.
 */
package com.android.motherlovestreet.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;
import com.android.motherlovestreet.util.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;

class RegisterResultHandler extends JsonResponseHandler {
    final RegisterTwoActivity activity;
    RegisterResultHandler(RegisterTwoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        activity.loadingDialog.dismiss();
        if(responseBytes != null){
            try {
                HashMap<String, String> resultMap = null;

                try {
                    // An encoding failure leaves resultMap null, which takes the generic toast
                    // branch below.
                    resultMap = activity.parseKeysResponse(new String(responseBytes, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if(resultMap != null) {
                    String resultCode = resultMap.get("ResultCode");
                    if("0".equals(resultCode)) {
                        String apiKey = resultMap.get("Key");
                        // The reply's PrivateKey value is passed as the second argument of
                        // UserSession.save.
                        String userName = resultMap.get("PrivateKey");
                        UserSession session = new UserSession(activity);
                        // The nickname is read again from nickNameInput here, so it is the field's
                        // text at reply time.
                        session.save(apiKey, userName,activity.nickNameInput.getEditText());

                        try {
                            PackageManager packageManager = activity.getPackageManager();
                            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                            // The channel comes from the application's manifest meta-data; ""+msg
                            // turns a missing entry into the text "null" before it is passed to
                            // onEvent.
                            String msg = applicationInfo.metaData.getString("UMENG_CHANNEL");
                            MobclickAgent.onEvent(activity, ""+msg);
                        } catch (PackageManager.NameNotFoundException e) {
                            // A lookup failure is only logged; the session is already saved and
                            // the screen still finishes.
                            e.printStackTrace();
                        }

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

                    }
                } else {
                    Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (ParseException e) {
                // Parse and JSON errors are only logged; the screen stays open with no message.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Toast toast = Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.loadingDialog.dismiss();
    }
}
