package com.android.motherlovestreet.pay;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：在线程中调用PayTask，结果交给handler
 */
class AlipayRunnable implements Runnable {
	final MyPayActivity owner;
	final Handler handler;
	final String payInfo;

	AlipayRunnable(MyPayActivity owner, Handler handler, String payInfo) {
		this.owner = owner;
		this.handler = handler;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(owner);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo);

		// pay runs on this worker thread; the handler carries the result back.
		Message msg = new Message();
		// Must match the what that AlipayResultHandler checks.
		msg.what = 1;
		msg.obj = result;
		handler.sendMessage(msg);
	}
}
