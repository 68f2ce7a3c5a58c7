/*
 * Opens LoginActivity from the account fragment's logged-out panel without expecting a result. The
 * panel switches only when LoginStatusReceiver gets the login broadcast.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.login.LoginActivity;

class LoginClickListener implements View.OnClickListener {
    final MyAccountFragment owner;

    LoginClickListener(MyAccountFragment o) {
        owner = o;
    }

    @Override
    public void onClick(View view) {
        Intent loginIntent = new Intent();
        loginIntent.setClass(owner.getActivity(), LoginActivity.class);
        owner.startActivity(loginIntent);
    }
}
