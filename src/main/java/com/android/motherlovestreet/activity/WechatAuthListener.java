/*
 * Receives the authorization result for LoginActivity. On success it picks openid, nickname,
 * headimgurl and unionid out of the returned map, matching keys without regard to case, and passes
 * them to doWechatLogin. On failure it only dismisses loadingDialog.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.login.LoginActivity;

import com.android.motherlovestreet.wechat.WechatAuthCallback;

import java.util.Map;
import java.util.Set;

public class WechatAuthListener implements WechatAuthCallback {

    public WechatAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthComplete(boolean success, Map<String, String> retData) {
        if (success) {
            // Each value defaults to an empty string, so a key absent from the map is passed on as
            // "" rather than null.
            String openId = "";
            String nickname = "";
            String headimgurl = "";
            String unionid = "";
            Set<String> keys = retData.keySet();
            // If two keys differ only in case, the one met later in the map's iteration order
            // wins.
            for (String key : keys) {
                if ("openid".equalsIgnoreCase(key)) {
                    openId = retData.get(key);
                } else if ("nickname".equalsIgnoreCase(key)) {
                    nickname = retData.get(key);
                } else if ("headimgurl".equalsIgnoreCase(key)) {
                    headimgurl = retData.get(key);
                } else if ("unionid".equalsIgnoreCase(key)) {
                    unionid = retData.get(key);
                }
            }
            //使用授权信息登录
            activity.doWechatLogin(openId, nickname, headimgurl, unionid);
        } else {
            activity.loadingDialog.dismiss();
        }

    }

    final LoginActivity activity;
}
