/*
 * Completes an avatar upload for AccountManageActivity2. On success it dismisses loadingDialog,
 * deletes the uploaded file and any cameraFile, then reads ResultCode from the UTF-8 JSON body. A
 * code of 0 toasts success, shows head_pic_src in headIcon through avatarLoader and sets
 * needsResult; any other code clears needsResult and toasts failure. A failed request only
 * dismisses the dialog and clears needsResult.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class UploadHeadIconCallback extends JsonResponseHandler {

    UploadHeadIconCallback(AccountManageActivity2 activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.loadingDialog.dismiss();

        // Files are deleted before the body is checked, so they are removed even when the server
        // reports failure.
        try {
            // 上传后删除该图片
            file.delete();
            if (activity.cameraFile != null) {
                activity.cameraFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String res;
        try {
            res = new String(responseBody, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            res = null;
        }
        Log.d("mmmm", "result:" + res);

        // With an empty body needsResult keeps its earlier value and no toast is shown.
        if (!TextUtils.isEmpty(res)) {
            JSONObject resJsonObj;
            try {
                resJsonObj = new JSONObject(res);
                if (resJsonObj != null) {
                    // The cast requires ResultCode to be a JSON integer. A string value such as
                    // "0" throws ClassCastException, which the JSONException catch does not
                    // handle.
                    int resultCode = (Integer) resJsonObj.get("ResultCode");
                    if (resultCode == 0) {
                        //上传图片成功
                        String message = activity.getString(R.string.upload_head_icon_success);
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                        String headIconSrc = resJsonObj.getString("head_pic_src");
                        // R.mipmap.avatar is shown as the placeholder while the new image loads.
                        activity.avatarLoader.displayImageWithPlaceholder(headIconSrc, activity.headIcon, R.mipmap.avatar);
                        //返回结果
                        activity.needsResult = true;
                    } else {
                        //上传图片失败
                        activity.needsResult = false;
                        String message = activity.getString(R.string.upload_head_icon_failed);
                        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.loadingDialog.dismiss();
        activity.needsResult = false;
    }

    final AccountManageActivity2 activity;
    final File file;
}
