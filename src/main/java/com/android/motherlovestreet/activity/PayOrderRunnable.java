package com.android.motherlovestreet.activity;

import android.os.Looper;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 在线程中调用支付宝支付，结果交给PayOrderHandler
 */
class PayOrderRunnable implements Runnable {
	final PayOrderActivity activity;

	PayOrderRunnable(PayOrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * pay blocks until Alipay returns, so this must run off the main thread. The result string is
	 * posted to the main looper as message what 1.
	 */
	@Override
	public void run() {
		PayTask payTask = new PayTask(activity);
		String result = payTask.pay(activity.payInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		new PayOrderHandler(activity, Looper.getMainLooper()).sendMessage(msg);
	}
}
