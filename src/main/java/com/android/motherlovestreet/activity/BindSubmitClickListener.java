/*
 * Validates the phone and password typed on the bind screen, and calls bindPhone only when every
 * check passes. The checks run in order: empty phone, phone format, empty password, a password
 * isBlank rejects, then length. The first check that fails shows its own centred toast and moves
 * focus to that field.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;

    class BindSubmitClickListener implements View.OnClickListener {
        final WechatBindPhoneActivity activity;

        BindSubmitClickListener(WechatBindPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String phone = activity.phoneInput.getEditText().toString();
            String password = activity.passwordInput.getEditText().toString();
            // Each failed check ends the chain, so at most one toast appears per tap.
            if (TextUtils.isEmpty(phone)) {
                Toast toast = Toast.makeText(activity, R.string.username_empty_edit, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                activity.phoneInput.requestFocus();
            } else if (!activity.isValidPhone(phone)) {
                Toast toast = Toast.makeText(activity, R.string.no_ok_username_edit, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                activity.phoneInput.requestFocus();
            } else if (TextUtils.isEmpty(password)) {
                Toast toast = Toast.makeText(activity, R.string.pwd_empty_edit, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                activity.passwordInput.requestFocus();
            } else if (activity.isBlank(password)) {
                Toast toast = Toast.makeText(activity, R.string.pwd_blank_wrong, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                activity.passwordInput.requestFocus();
            } else if (password.length() <= 16 && password.length() >= 6) {
                activity.bindPhone(phone, password);
            } else {
                Toast toast = Toast.makeText(activity, R.string.pwd_format_wrong, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                activity.passwordInput.requestFocus();
            }
        }
    }
