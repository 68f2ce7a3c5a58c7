/*
 * Copies the switch's new state onto the activity's toggleSwitch and sets the push service's
 * no-disturb mode. Checked passes the window values 0, 23, 0, 59; unchecked passes all zeros.
 */
package com.android.motherlovestreet.activity;

import android.widget.CompoundButton;

import com.baidu.android.pushservice.PushManager;

/**
 * 夜间免打扰
 */
class NoDisturbCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SettingsActivity activity;

    NoDisturbCheckedListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // If toggleSwitch is the button that fired, setting the same value does not call this
        // listener again, because CompoundButton ignores an unchanged state.
        activity.toggleSwitch.setChecked(b);
        if (b) {
            // 设置免打扰模式
            PushManager.setNoDisturbMode(activity, 0, 23, 0, 59);
        } else {
            // 清除免打扰模式
            PushManager.setNoDisturbMode(activity, 0, 0, 0, 0);
        }
    }
}
