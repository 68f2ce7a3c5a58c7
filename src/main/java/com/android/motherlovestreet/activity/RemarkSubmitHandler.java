/*
 * Handles the server reply to a goods review submission. Both callbacks dismiss the loading dialog
 * first. A reply whose parsed result code is 0 shows a success toast, deletes the local picture
 * files listed in picPaths, sets RESULT_OK and closes the screen. Any other outcome, including an
 * empty body or a transport failure, goes to the activity's onUploadFailed.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;
import com.android.motherlovestreet.util.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class RemarkSubmitHandler extends JsonResponseHandler {
    private final RemarkGoodsActivity activity;

    RemarkSubmitHandler(RemarkGoodsActivity remarkGoodsActivity) {
        this.activity = remarkGoodsActivity;
    }

    @Override
    public void onSuccess(int i, Header[] headers, byte[] bytes) {
        activity.loadingDialog.dismiss();
        String responseString = null;
        try {
            responseString = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(responseString)) {
            int code = activity.parseResultCode(responseString);
            if (code == 0) {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.remark_success), Toast.LENGTH_SHORT).show();
                // The files are removed only after the server accepts the review, so a failed
                // upload leaves them in place.
                for (String path : activity.picPaths) {
                    FileUtils.delete(new File(path));
                }
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                activity.onUploadFailed();
            }
        } else {
            activity.onUploadFailed();
        }
    }

    @Override
    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        activity.loadingDialog.dismiss();
        activity.onUploadFailed();
    }
}
