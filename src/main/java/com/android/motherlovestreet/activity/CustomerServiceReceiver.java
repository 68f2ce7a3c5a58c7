/*
 * Reloads the order details in CustomerServiceDetail when either the deliver-number success
 * broadcast or the apply-addition success broadcast arrives. Both go through the same loadDetail
 * call with the activity's serviceOrderNo.
 */
package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class CustomerServiceReceiver extends BroadcastReceiver {
  CustomerServiceReceiver(CustomerServiceDetail activity) {
    this.activity = activity;
  }

  final CustomerServiceDetail activity;

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Actions are matched ignoring case, and any other action is ignored.
    if (action.equalsIgnoreCase("motherlovestreet.aftermarket.input.delivernum.success")) {
      Log.i("test", "----motherlovestreet.aftermarket.input.delivernum.success-----");
      activity.loadDetail(activity.serviceOrderNo);
    } else if (action.equalsIgnoreCase("motherlovestreet.aftermarket.apply.addition.success")) {
      Log.i("test", "----motherlovestreet.aftermarket.apply.addition.success-----");
      activity.loadDetail(activity.serviceOrderNo);
    }
  }
}
