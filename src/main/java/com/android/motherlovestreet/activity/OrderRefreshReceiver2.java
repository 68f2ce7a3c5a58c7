/*
 * Broadcast receiver that reloads OrderDetailActivity's order detail when either the
 * remark-success or the after-market-application-success refresh action arrives. Actions are
 * compared ignoring case, and any other action is ignored.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderRefreshReceiver2 extends BroadcastReceiver {

    private final OrderDetailActivity activity;

    OrderRefreshReceiver2(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equalsIgnoreCase("motherlovestreet.remark.success.to.refresh")) {
            activity.loadOrderDetail();
        }else if (action.equalsIgnoreCase("motherlovestreet.apply.aftermarket.success.to.refresh")){
            activity.loadOrderDetail();
        }
    }

}
