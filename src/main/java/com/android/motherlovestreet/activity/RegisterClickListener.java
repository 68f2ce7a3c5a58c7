/*
 * Opens RegisterOneActivity from the login screen and finishes LoginActivity, so going back from
 * registration does not return to the login form.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.login.LoginActivity;

import android.content.Intent;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {

    RegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //跳注册
        Intent intentRegis = new Intent(activity, RegisterOneActivity.class);
        activity.startActivity(intentRegis);
        activity.finish();
    }

    final LoginActivity activity;
}
