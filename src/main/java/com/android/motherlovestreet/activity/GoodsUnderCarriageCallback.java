/*
 * Handles the response for GoodsUnderCarriageActivity's list, dismissing loadingDialog on either
 * outcome. A body that decodes as UTF-8 JSON with ResultCode 0 has parseActivities' result stored
 * in the activity's activities field and handed to the adapter. Other codes show the server's
 * ErrMsg, or a default message if that is empty. A null or empty body shows a generic
 * abnormal-return toast.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class GoodsUnderCarriageCallback extends JsonResponseHandler {
    GoodsUnderCarriageCallback(GoodsUnderCarriageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.loadingDialog.dismiss();
        if (responseBody == null) {
            Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
        } else {
            String res = null;
            try {
                res = new String(responseBody, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(res)) {
                JSONObject resJsonObj;
                try {
                    resJsonObj = new JSONObject(res);
                    if (resJsonObj != null) {
                        // getInt throws JSONException when ResultCode is missing or not numeric.
                        // The catch below only prints a stack trace, so in that case the user sees
                        // no toast.
                        int resultCode = resJsonObj.getInt("ResultCode");
                        if (resultCode == 0) {
                            //返回正确
                            activity.activities = activity.parseActivities(resJsonObj);
                            // activities is assigned before this check, so a null parse result
                            // also replaces the list that GoodsUnderCarriageItemClickListener
                            // indexes on taps.
                            if (activity.activities != null) {
                                //返回数据正确
                                activity.adapter.setItems(activity.activities);
                            } else {
                                //返回数据为空
                                Toast.makeText(activity, activity.getString(R.string.more_sale_empty), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // getString throws when ErrMsg is absent, which also ends in the catch
                            // below without any toast.
                            String errMsg = resJsonObj.getString("ErrMsg");
                            if (!TextUtils.isEmpty(errMsg)) {
                                Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.more_sale_error), Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                //返回结果异常
                Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.loadingDialog.dismiss();
    }

    final GoodsUnderCarriageActivity activity;
}
