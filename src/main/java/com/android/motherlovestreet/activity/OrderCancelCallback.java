/*
 * Forwards a URL delivered by the pay order fragment's message listener to PayAndBackActivity's
 * showWebPayFragment.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.cart.PayOrderFragment.PayMessageListener;

class OrderCancelCallback implements PayMessageListener {

    private final PayAndBackActivity activity;

    OrderCancelCallback(PayAndBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMessage(String url) {
        activity.showWebPayFragment(url);
    }

}
