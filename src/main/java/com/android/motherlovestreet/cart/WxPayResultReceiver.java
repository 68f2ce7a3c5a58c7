/*
 * Receives the broadcast that carries a payment response code and applies it to the fragment. Code
 * 0 calls onPaySuccess; codes -1 and -2 set payStatus to 2 and ask the hosting PayAndBackActivity
 * to bindPayListener. Only the action motherlovestreet.wxpay.result.code is handled.
 */
package com.android.motherlovestreet.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.motherlovestreet.activity.PayAndBackActivity;

class WxPayResultReceiver extends BroadcastReceiver {
  final PayOrderFragment owner;

  WxPayResultReceiver(PayOrderFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onReceive (Context context, Intent intent) {
    if (intent.getAction().equals("motherlovestreet.wxpay.result.code")) {
      // When the respcode extra is missing, the default 110 is read; it matches no case, so
      // nothing happens, and any other unlisted code is ignored the same way.
      int respCode = intent.getIntExtra("respcode", 110);
      switch (respCode) {
        case 0:
          owner.onPaySuccess();
          break;
        case -2:
          owner.payStatus = 2;
          ((PayAndBackActivity) owner.getActivity()).bindPayListener();
          break;
        case -1:
          owner.payStatus = 2;
          ((PayAndBackActivity) owner.getActivity()).bindPayListener();
          break;
      }
    }
  }
}
