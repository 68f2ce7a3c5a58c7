package com.android.motherlovestreet.pay;

import android.widget.Toast;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 服务器确认支付结果：IsSuccess 0 支付成功，1 确认中
 */
class OrderStatusCallback extends MyPayActivity.ResponseHandler {
	final MyPayActivity owner;

	OrderStatusCallback(MyPayActivity owner) {
		owner.super();
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			// -1 marks a missing field; like any value but 0 or 1 it warns, then shows pending.
			int isSuccess = result.optInt("IsSuccess", -1);
			if (isSuccess == 0) {
				owner.onPayResult(MyPayActivity.PayResultHandler.PAY_SUCCESS);
			} else {
				if (isSuccess != 1) {
					Toast.makeText(owner, "确认支付结果失败!", Toast.LENGTH_SHORT).show();
				}
				// Anything but 0 is shown as pending, never as failure.
				owner.onPayResult(MyPayActivity.PayResultHandler.PAY_PENDING);
			}
		}
	}
}
