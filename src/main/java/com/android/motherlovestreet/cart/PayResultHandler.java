/*
 * Handles messages whose what is 1, the code PayRunnable sends, on the thread of the Looper this
 * Handler was created on. It parses the result string with PayResult and calls onPaySuccess for
 * status 9000. For any other status it sets payStatus to 1 or 2 and asks the hosting
 * PayAndBackActivity to bindPayListener.
 */
package com.android.motherlovestreet.cart;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.motherlovestreet.activity.PayAndBackActivity;
import com.android.motherlovestreet.model.PayResult;

class PayResultHandler extends Handler {
  final PayOrderFragment owner;

  PayResultHandler(PayOrderFragment owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage (Message msg) {
    switch (msg.what) {
      case 1: {
        PayResult payResult = new PayResult((String) msg.obj);
        payResult.parse();

        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
          owner.onPaySuccess();
        } else {
          // 判断resultStatus 为“8000”则代表支付结果确认中
          if (TextUtils.equals(resultStatus, "8000")) {
            owner.payStatus = 1;
          } else {
            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
            owner.payStatus = 2;
          }
          // Skips the binding when the fragment is no longer attached, because getActivity then
          // returns null.
          if (owner.getActivity() != null) {
            ((PayAndBackActivity) owner.getActivity()).bindPayListener();
          }
        }
        break;
      }
      // Messages with any other what value are ignored.
      default:
        break;
    }
  }
}
