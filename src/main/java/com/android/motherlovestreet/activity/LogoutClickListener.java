/*
 * On click asks the settings activity's loginManager to log out; this listener changes no views
 * itself.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 退出登录
 */
class LogoutClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    LogoutClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.loginManager.logout();
    }
}
