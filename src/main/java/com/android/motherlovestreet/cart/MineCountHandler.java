/*
 * Receives the reply to the order count request made in MyAccountFragment.refreshUserInfo. It
 * hands the body text to showOrderCounts, which toggles the red dots.
 */
package com.android.motherlovestreet.cart;

import android.text.TextUtils;

import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class MineCountHandler extends JsonResponseHandler {
    final MyAccountFragment owner;

    MineCountHandler(MyAccountFragment o) {
        owner = o;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        String responseString = null;
        try {
            responseString = new String(responseBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // An empty body skips the update and leaves the dots as they were.
        if (!TextUtils.isEmpty(responseString)) {
            this.owner.showOrderCounts(responseString);
        }
    }

    /**
     * A failed request is ignored, so the dots keep their last state.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
                                  byte[] errorResponse, Throwable e) {

    }
}
