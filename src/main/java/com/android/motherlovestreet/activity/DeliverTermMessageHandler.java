/*
 * Records a delivery-method choice posted as a message. msg.what is taken as an index into
 * deliverMethods, so it must lie within that list's bounds.
 */
package com.android.motherlovestreet.activity;

import android.os.Handler;
import android.os.Message;

class DeliverTermMessageHandler extends Handler {

    final DeliverTermActivity activity;

    DeliverTermMessageHandler(DeliverTermActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int index = msg.what;
        activity.selectedMethod = activity.deliverMethods.get(index);
    }
}
