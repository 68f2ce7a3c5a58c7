/*
 * Updates the settings screen when login-state broadcasts arrive. Actions are matched ignoring
 * case. Each branch checks loginManager again before acting, so a broadcast that disagrees with
 * the current login state changes nothing.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;

class LoginStatusReceiver extends BroadcastReceiver {
    private final SettingsActivity activity;

    LoginStatusReceiver(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equalsIgnoreCase("com.android.motherlovestreet.login.success")) {
            if (activity.loginManager.isLoggedIn()) {
                // 显示推出登录按钮
                activity.logoutView.setVisibility(View.VISIBLE);
            }
        } else if (action.equalsIgnoreCase("com.android.motherlovestreet.logout.success")) {
            // After a confirmed logout the button is hidden, a toast is shown and the screen
            // closes, so the settings page does not stay open while logged out.
            if (!activity.loginManager.isLoggedIn()) {
                // 隐藏推出登录按钮
                activity.logoutView.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.success_logout),
                        Toast.LENGTH_SHORT).show();
                // 注销成功后退出页面
                activity.finish();
            }
        }
    }
}
