/*
 * Runs the blocking PayTask.pay call on whatever thread executes it, then posts the result string
 * to the fragment's payHandler as a message with what set to 1.
 */
package com.android.motherlovestreet.cart;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
  final PayOrderFragment owner;
  final String payInfo;

  PayRunnable(PayOrderFragment owner, String payInfo) {
    this.owner = owner;
    this.payInfo = payInfo;
  }

  @Override
  public void run () {
    // 构造PayTask 对象
    PayTask alipay = new PayTask(owner.getActivity());
    // 调用支付接口，获取支付结果
    String result = alipay.pay(payInfo);

    Message msg = new Message();
    msg.what = 1;
    msg.obj = result;
    owner.payHandler.sendMessage(msg);
  }
}
