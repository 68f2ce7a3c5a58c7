/*
 * Sends a tap on the collection entry to the session's login flow when no user is logged in, or to
 * the MyCollection13 screen otherwise. The login state is read from the session on each tap.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.MyCollection13;

class CollectionClickListener implements View.OnClickListener {
    final MyAccountFragment owner;

    CollectionClickListener(MyAccountFragment o) {
        owner = o;
    }

    @Override
    public void onClick(View v) {
        if (!owner.session.isLoggedIn()) {
            owner.session.toLogin();
        } else {
            Intent collectionIntent = new Intent();
            collectionIntent.setClass(owner.getActivity(), MyCollection13.class);
            owner.startActivity(collectionIntent);
        }
    }
}
