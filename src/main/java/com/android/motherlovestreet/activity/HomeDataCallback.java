/*
 * Takes the decoded UTF-8 body of a HomeActivity request as a URL and passes it to
 * openRedirectUrl. An empty body is only logged, and a failed request is ignored with no user
 * feedback.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.util.Log;

import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class HomeDataCallback extends JsonResponseHandler {

    HomeDataCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String res = null;

        try {
            res = new String(responseBody, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // res stays null when decoding fails, and TextUtils.isEmpty treats that the same as an
        // empty string.
        if (!TextUtils.isEmpty(res)) {
            activity.openRedirectUrl(res);
        } else {
            Log.d("mmmm", "url is null");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }

    final HomeActivity activity;
}
