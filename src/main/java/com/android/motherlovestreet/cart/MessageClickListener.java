/*
 * Opens the message center from the header's right button for logged-in users, and starts the
 * session's login flow for logged-out users. The message count from MineCountHandler drives only
 * the red dot, not this listener.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.MyMessage;

class MessageClickListener implements View.OnClickListener {
    final MyAccountFragment owner;

    MessageClickListener(MyAccountFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if(!owner.session.isLoggedIn()){
            owner.session.toLogin();
        }else{
            Intent msgIntent = new Intent(owner.getActivity(), MyMessage.class);
            owner.startActivity(msgIntent);
        }
    }
}
