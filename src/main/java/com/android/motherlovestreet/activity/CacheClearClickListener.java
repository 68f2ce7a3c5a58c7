/*
 * On click runs the settings activity's version check with its messages shown, by passing true to
 * checkVersion.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 清除缓存
 */
class CacheClearClickListener implements View.OnClickListener {

    private final SettingsActivity activity;

    CacheClearClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
       activity.checkVersion(true);
    }
}
