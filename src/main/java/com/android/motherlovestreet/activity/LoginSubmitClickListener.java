/*
 * Validates the login form before posting. Checks run in a fixed order, and the first failure
 * shows a centred toast and moves focus to the field at fault, so each click reports only one
 * problem. When every check passes, postLogin sends the username and password.
 */
package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.login.LoginActivity;

class LoginSubmitClickListener implements View.OnClickListener {

    LoginSubmitClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String username = activity.userInput.getEditText().toString();
        String password = activity.passwordInput.getEditText().toString();
        if (TextUtils.isEmpty(username)) {
            Toast toast = Toast.makeText(activity, R.string.username_empty_edit, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            activity.userInput.requestFocus();
        } else if (!activity.isPhoneValid(username) && !activity.isEmailValid(username) &&
                !activity.isUsernameValid(username)) {
            Toast toast = Toast.makeText(activity, R.string.no_ok_username_edit, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            activity.userInput.requestFocus();
        } else if (TextUtils.isEmpty(password)) {
            Toast toast = Toast.makeText(activity, R.string.pwd_empty_edit, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            activity.passwordInput.requestFocus();
        } else if (activity.containsBlank(password)) {
            Toast toast = Toast.makeText(activity, R.string.pwd_blank_wrong, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            activity.passwordInput.requestFocus();
        } else if (password.length() > 16 || password.length() < 6) {
            Toast toast = Toast.makeText(activity, R.string.pwd_format_wrong, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            activity.passwordInput.requestFocus();
        } else {
            activity.postLogin(username, password);
        }
    }

    final LoginActivity activity;
}
