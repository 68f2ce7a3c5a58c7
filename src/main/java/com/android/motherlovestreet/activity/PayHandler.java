package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.motherlovestreet.model.PayResult;

/**
 * 支付宝支付结果：9000 请服务器确认支付结果，其他直接显示支付结果页
 */
class PayHandler extends Handler {
	final GoToPayActivity activity;

	PayHandler(GoToPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only messages with what == 1 are handled; others are ignored.
		if (msg.what == 1) {
			PayResult payResult = new PayResult((String) msg.obj);
			payResult.parse();
			String resultStatus = payResult.getResultStatus();
			// 9000 is not taken as final; payStatus 0 and the server is asked to confirm.
			if (TextUtils.equals(resultStatus, "9000")) {
				activity.payStatus = 0;
				activity.queryPayResult();
			} else {
				// 8000 gives payStatus 1, any other status 2; this page then closes for the result
				// page.
				activity.payStatus = TextUtils.equals(resultStatus, "8000") ? 1 : 2;
				Intent intent = new Intent(activity, PayResultActivity.class);
				intent.putExtra("resultStatus", resultStatus);
				intent.putExtra("orderNo", activity.orderNo);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
