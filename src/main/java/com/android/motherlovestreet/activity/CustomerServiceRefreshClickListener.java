/*
 * Disables the activity's refresh button, then asks the activity to cancel the service order
 * through cancelService.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class CustomerServiceRefreshClickListener implements View.OnClickListener {
  CustomerServiceRefreshClickListener(CustomerServiceDetail activity) {
    this.activity = activity;
  }

  final CustomerServiceDetail activity;

  @Override
  public void onClick(View v) {
    activity.refreshButton.setEnabled(false);
    activity.cancelService();
  }
}
