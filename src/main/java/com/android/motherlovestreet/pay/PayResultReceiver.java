package com.android.motherlovestreet.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 支付结果广播（微信支付）：0 成功，请服务器确认；-2 用户取消；其他失败
 */
class PayResultReceiver extends BroadcastReceiver {
	final MyPayActivity owner;

	PayResultReceiver(MyPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.android.motherlovestreet.payresult".equals(intent.getAction())) {
			// 110 is the fallback when respcode is missing, which is reported as failure.
			int respCode = intent.getIntExtra("respcode", 110);
			if (respCode == 0) {
				// Success from WeChat still needs the server to confirm it.
				owner.requestOrderStatus();
			} else if (respCode == -2) {
				owner.onPayResult(MyPayActivity.PayResultHandler.PAY_CANCEL);
			} else {
				owner.onPayResult(MyPayActivity.PayResultHandler.PAY_FAIL);
			}
		}
	}
}
