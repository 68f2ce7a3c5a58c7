/*
 * Opens InputReturnDeliverNo for the order shown in CustomerServiceDetail, passing the activity's
 * serviceOrderNo under the key ServiceOrderNO.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

class CustomerServiceDeliveryNoClickListener implements View.OnClickListener {
  CustomerServiceDeliveryNoClickListener(CustomerServiceDetail activity) {
    this.activity = activity;
  }

  final CustomerServiceDetail activity;

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.setClass(activity, InputReturnDeliverNo.class);
    intent.putExtra("ServiceOrderNO", activity.serviceOrderNo);
    activity.startActivity(intent);
  }
}
