/*
 * Handles the customer service column in the order row. Without a login it starts the session's
 * login flow, otherwise it opens MyCustomerService. It is not wired to OrderClickListener, so it
 * sends no order type.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.MyCustomerService;

class CustomerServiceColumnListener implements View.OnClickListener {
    final MyAccountFragment owner;

    CustomerServiceColumnListener(MyAccountFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        if(!owner.session.isLoggedIn()){
            owner.session.toLogin();
        }else{
            Intent customerServiceIntent = new Intent();
            customerServiceIntent.setClass(owner.getActivity(), MyCustomerService.class);
            owner.startActivity(customerServiceIntent);
        }

    }
}
