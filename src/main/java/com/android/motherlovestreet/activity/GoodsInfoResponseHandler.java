/*
 * Receives the raw cart item reply for GoodsInfoActivity and decodes it as UTF-8 JSON. On
 * ResultCode 0 it parses "CartItemArray" with parseSupplies and hands the list to showSupplies.
 * Any other code shows ErrMsg, or a default string, in a toast. Both the success and the failure
 * callbacks dismiss the loading dialog before doing anything else.
 */
package com.android.motherlovestreet.activity;

import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物品信息返回处理类。
 */
class GoodsInfoResponseHandler extends JsonResponseHandler {

    GoodsInfoResponseHandler(GoodsInfoActivity activity) {
        this.activity = activity;
    }

    final GoodsInfoActivity activity;

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The dialog is dismissed before parsing, so it closes even when the body turns out not to
        // be valid JSON.
        activity.loadingDialog.dismiss();

        String json;
        try {
            json = new String(responseBody, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            json = null;
        }
        try {
            JSONObject response = new JSONObject(json);
            // The default of 1 means a reply without ResultCode is handled as a failure and shows
            // the error toast.
            int resultCode = response.optInt("ResultCode", 1);
            if (resultCode == 0) {
                // 访问成功
                JSONArray supplies = response.optJSONArray("CartItemArray");
                List goodsList;
                // When the array is absent, showSupplies receives null rather than an empty list.
                if (supplies == null) {
                    goodsList = null;
                } else {
                    goodsList = activity.parseSupplies(supplies);
                }
                activity.showSupplies(goodsList);
            } else {
                // 访问失败
                String errMsg = response.optString("ErrMsg",
                        activity.getString(R.string.access_to_information_failure));
                Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, and no toast is shown in that case.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
        activity.loadingDialog.dismiss();
        // The failure toast uses the application context, and the link-abnormal string is shown
        // whatever the status code.
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.link_abnormal),
                Toast.LENGTH_SHORT).show();
    }
}
