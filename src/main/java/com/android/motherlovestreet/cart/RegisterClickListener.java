/*
 * Opens the first registration screen from the logged-out panel without expecting a result. The
 * panel changes only when the login broadcast arrives.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.RegisterOneActivity;

class RegisterClickListener implements View.OnClickListener {
    final MyAccountFragment owner;

    RegisterClickListener(MyAccountFragment o) {
        owner = o;
    }

    @Override
    public void onClick(View view) {
        Intent registerIntent = new Intent();
        registerIntent.setClass(owner.getActivity(), RegisterOneActivity.class);
        owner.startActivity(registerIntent);
    }
}
