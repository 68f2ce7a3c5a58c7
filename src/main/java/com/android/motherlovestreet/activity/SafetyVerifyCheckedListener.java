/*
 * Called when a check state changes on SafetyVerifyActivity. It reads whether the phone and email
 * checkboxes are checked and ignores the button and the new value it receives.
 */
package com.android.motherlovestreet.activity;

import android.widget.CompoundButton;

/**
 * checkbox 选择更改监听器 选择绑定方式 电话或者邮箱
 */
class SafetyVerifyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SafetyVerifyActivity activity;

    SafetyVerifyCheckedListener(SafetyVerifyActivity safetyVerifyActivity) {
        this.activity = safetyVerifyActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (activity.phoneCheckBox.isChecked()) {
        }
        if (activity.emailCheckBox.isChecked()) {
        }
    }
}
