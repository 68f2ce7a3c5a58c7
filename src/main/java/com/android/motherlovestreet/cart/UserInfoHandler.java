/*
 * Receives the user info reply requested by MyAccountFragment.fetchUserInfo and parses it through
 * parseUserInfo. On a zero result code it fills the header's name, credits and avatar and shows
 * the logged-in panel. Any other result code, an empty body or a failed request leaves the header
 * as it was.
 */
package com.android.motherlovestreet.cart;

import android.text.TextUtils;
import android.view.View;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;

class UserInfoHandler extends JsonResponseHandler {
    final MyAccountFragment owner;

    UserInfoHandler(MyAccountFragment o) {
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

        if (!TextUtils.isEmpty(responseString)) {
            HashMap<String, Object> responseData;
            responseData = this.owner.parseUserInfo(responseString);
            // The cast holds because parseUserInfo stores ResultCode as an Integer on every path,
            // including the parse-error value 1.
            int rCode = (Integer) responseData.get("ResultCode");
            String UserName = "";
            String CurrentScore = "";
            String headIcon = "";

            // 加载用户信息
            if (rCode == 0) {
                UserName = (String) responseData.get("UserName");
                CurrentScore = (String) responseData.get("CurrentScore");
                // CurrentScore is already a string, for example "350", so it goes straight into
                // the text view. The avatar address comes from the touxiang key.
                headIcon = (String) responseData.get("touxiang");

                // 显示登录状态下的用户信息界面
                owner.userNameView.setText(UserName);
                owner.creditsView.setText(CurrentScore);
                // R.mipmap.avatar is passed as the placeholder image for the avatar view.
                owner.imageLoader.displayImageWithPlaceholder(headIcon,
                        owner.headIconView, R.mipmap.avatar);
                owner.loginStatusLayout.setVisibility(View.VISIBLE);
                owner.unloginStatusLayout.setVisibility(View.GONE);

            }
        }
    }

    /**
     * A failed request is ignored and leaves the header unchanged.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

    }
}
