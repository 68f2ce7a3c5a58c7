package com.android.motherlovestreet.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 在线程中调用支付宝支付，结果交给PayHandler
 */
class PayUrlRunnable implements Runnable {
	final GoToPayActivity activity;
	final String payInfo;

	PayUrlRunnable(GoToPayActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	/**
	 * Runs off the main thread because pay blocks. The result string reaches activity.handler as
	 * message what 1.
	 */
	@Override
	public void run() {
		PayTask payTask = new PayTask(activity);
		String result = payTask.pay(payInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
