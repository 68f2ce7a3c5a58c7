/*
 * Handles the response of a request made for InputReturnDeliverNo. Either outcome dismisses
 * loadingDialog3. A non-empty UTF-8 body is parsed by parseReturnInfo into resultData, and then
 * bindReturnInfo puts it on screen.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;

import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class DeliverCompanyListCallback extends JsonResponseHandler {

    DeliverCompanyListCallback(InputReturnDeliverNo activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        activity.loadingDialog3.dismiss();
        String res = null;

        try {
            res = new String(responseBody, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // If the body is empty, or decoding fails and leaves res null, parsing is skipped and
        // resultData keeps its earlier value.
        if (!TextUtils.isEmpty(res)) {
            activity.resultData = activity.parseReturnInfo(res);
            activity.bindReturnInfo();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        activity.loadingDialog3.dismiss();
    }

    final InputReturnDeliverNo activity;
}
