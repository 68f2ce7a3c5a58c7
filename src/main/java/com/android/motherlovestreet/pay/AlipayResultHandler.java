package com.android.motherlovestreet.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.motherlovestreet.model.PayResult;

/**
 * 支付宝支付结果：9000 支付成功，请服务器确认；8000 确认中；其他为支付失败
 */
class AlipayResultHandler extends Handler {
	final MyPayActivity owner;

	AlipayResultHandler(MyPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// what 1 is the code AlipayRunnable sends; other messages are ignored.
		if (msg.what == 1) {
			PayResult payResult = new PayResult((String) msg.obj);
			payResult.parse();
			String resultStatus = payResult.getResultStatus();
			if (TextUtils.equals(resultStatus, "9000")) {
				// 9000 is only the client's result, so the server is asked before success is
				// shown; a null status counts as failure.
				owner.requestOrderStatus();
			} else if (TextUtils.equals(resultStatus, "8000")) {
				owner.onPayResult(MyPayActivity.PayResultHandler.PAY_PENDING);
			} else {
				owner.onPayResult(MyPayActivity.PayResultHandler.PAY_FAIL);
			}
		}
	}
}
