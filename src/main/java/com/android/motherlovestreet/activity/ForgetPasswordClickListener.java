/*
 * Click handler on the login screen that opens ForgetPasswordOneActivity without finishing
 * LoginActivity, so the login screen stays in the back stack.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.login.LoginActivity;

import android.content.Intent;
import android.view.View;

class ForgetPasswordClickListener implements View.OnClickListener {

    ForgetPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //忘记密码
        Intent intentForgetPassword = new Intent(activity, ForgetPasswordOneActivity.class);
        activity.startActivity(intentForgetPassword);
    }

    final LoginActivity activity;
}
