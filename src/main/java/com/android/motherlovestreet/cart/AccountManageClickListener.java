/*
 * Opens the account management screen for a result under the fragment's accountRequestCode. When
 * that screen returns OK, MyAccountFragment.onActivityResult fetches the user info again.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.AccountManageActivity;

class AccountManageClickListener implements View.OnClickListener {
    final MyAccountFragment owner;

    AccountManageClickListener(MyAccountFragment o) {
        owner = o;
    }

    @Override
    public void onClick(View view) {
        Intent profileIntent = new Intent();
        profileIntent.setClass(owner.getActivity(), AccountManageActivity.class);
        owner.startActivityForResult(profileIntent, owner.accountRequestCode);
    }
}
