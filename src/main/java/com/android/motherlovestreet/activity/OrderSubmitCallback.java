/*
 * Receives the payment result from the pay order fragment. It first records the payment id and
 * name on PayAndBackActivity, then calls replacePayResultFragment with the status.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.cart.PayOrderFragment.PayResultListener;

class OrderSubmitCallback implements PayResultListener {

    private final PayAndBackActivity activity;

    OrderSubmitCallback(PayAndBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPayResult(int status, String paymentId, String paymentName) {
        activity.setPayMethod(paymentId, paymentName);
        activity.replacePayResultFragment(status);
    }

}
