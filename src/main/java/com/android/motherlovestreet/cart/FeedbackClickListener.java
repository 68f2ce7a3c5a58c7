/*
 * Opens the feedback screen from the account fragment on every tap. Unlike the collection, coupon
 * and history entries, it does not check whether a user is logged in.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.FeedBackActivity;

class FeedbackClickListener implements View.OnClickListener {
    final MyAccountFragment owner;

    FeedbackClickListener(MyAccountFragment o) {
        owner = o;
    }

    @Override
    public void onClick(View v) {
        Intent suggestFeedBackIntent = new Intent();
        suggestFeedBackIntent.setClass(owner.getActivity(), FeedBackActivity.class);
        owner.startActivity(suggestFeedBackIntent);
    }
}
