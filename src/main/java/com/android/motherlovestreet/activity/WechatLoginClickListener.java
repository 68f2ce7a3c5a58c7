/*
 * Starts the third-party login only when the device has a network connection and the client app is
 * installed. Otherwise it shows one of two short fixed-text toasts and does nothing else.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.login.LoginActivity;

import android.view.View;
import android.widget.Toast;

class WechatLoginClickListener implements View.OnClickListener {

    WechatLoginClickListener(LoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The network is checked first, so an offline device gets the network message even when
        // the app is missing.
        if (activity.isNetworkConnected(activity)) {
            if (activity.isWeixinInstalled()) {
                activity.startWechatLogin();
            } else {
                Toast.makeText(activity, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            }
        } else {
            // 当前网络不可用，友好提示。
            Toast.makeText(activity, "网络状态有异常，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    final LoginActivity activity;
}
