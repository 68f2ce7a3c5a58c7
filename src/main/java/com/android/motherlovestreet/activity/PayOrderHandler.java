package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.model.PayResult;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

/**
 * 支付宝支付结果：9000 请服务器确认支付结果，其他直接显示支付结果页
 */
class PayOrderHandler extends Handler {
	final PayOrderActivity activity;

	PayOrderHandler(PayOrderActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	/**
	 * Runs on the looper passed in, which PayOrderRunnable sets to the main looper, so the UI
	 * calls here are on the UI thread. Only what 1 is handled.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			PayResult payResult = new PayResult((String) msg.obj);
			payResult.parse();
			String resultStatus = payResult.getResultStatus();
			// The order number is null if the activity was started without an "OrderNo" extra.
			String orderNo = activity.getIntent().getStringExtra("OrderNo");
			// Only "9000" is confirmed with the server first. Any other status, including null,
			// goes straight to the result page.
			if (TextUtils.equals(resultStatus, "9000")) {
				activity.showLoading(true);
				RequestParams params = new RequestParams().put("Key", new UserSession(activity).getKey()).put("OrderNo", orderNo);
				HttpClient.request(ApiUrls.ORDER_PAY_STATUS, activity, params, new PayOrderConfirmCallback(activity, orderNo));
			} else {
				Intent intent = new Intent(activity, PayResultActivity.class);
				intent.putExtra("resultStatus", resultStatus);
				intent.putExtra("orderNo", orderNo);
				activity.startActivity(intent);
				activity.finish();
			}
		}
	}
}
