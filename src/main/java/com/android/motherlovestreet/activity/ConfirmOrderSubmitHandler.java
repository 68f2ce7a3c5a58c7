/*
 * Handles the reply to an order submission. On result code 0 it broadcasts the settleover action
 * and opens PayAndBackActivity with the order number, the zero-purchase flag and the activity's
 * chosen pay method. It then closes the confirmation screen; other codes do nothing here.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONObject;

class ConfirmOrderSubmitHandler extends BaseFragmentActivity.ResponseHandler {
  ConfirmOrderSubmitHandler(ConfirmOrderActivity_l activity) {
    activity.super();
    this.activity = activity;
  }

  final ConfirmOrderActivity_l activity;

  @Override
  public void onResult(int resultCode, Header[] headers, JSONObject jsonResponse) {
    if (resultCode == 0)
    {
      Intent receiverIntent = new Intent("com.android.motherlovestreet.settleover");
      activity.sendBroadcast(receiverIntent);

      String orderNo = jsonResponse.optString("OrderNo");
      // IsZeroPurchase defaults to 0 when absent, while isFreeOrder is always sent as
      // "unfreeOrder".
      int isZeroPurchase = jsonResponse.optInt("IsZeroPurchase", 0);

      Intent intent = new Intent();
      intent.putExtra("OrderNo", orderNo);
      intent.putExtra("isFreeOrder", "unfreeOrder");
      intent.putExtra("PayMethodId", activity.payMethodId);
      intent.putExtra("PaymethodName", activity.payMethodName);
      intent.putExtra("isZeroPurchase", isZeroPurchase);

      activity.startActivityByName("com.android.motherlovestreet.activity.PayAndBackActivity", intent);

      activity.finish();
    }
  }
}
