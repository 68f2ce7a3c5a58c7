/*
 * Forwards each click to the owning settings activity's version check.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 版本更新一栏：检查新版本
 */
class CacheClearClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    CacheClearClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
       // Every click passes true; the activity's method decides what that flag changes.
       activity.checkVersion(true);
    }
}
