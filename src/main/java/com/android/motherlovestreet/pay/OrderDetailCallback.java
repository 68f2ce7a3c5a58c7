package com.android.motherlovestreet.pay;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 支付后的订单详情：订单已不是待付款（orderType 1）时显示支付成功，否则显示确认中
 */
class OrderDetailCallback extends MyPayActivity.ResponseHandler {
	final MyPayActivity owner;

	OrderDetailCallback(MyPayActivity owner, boolean showErrorToast) {
		// showErrorToast is passed to the base handler unchanged.
		owner.super(showErrorToast);
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			// A missing order object falls through to the success branch.
			JSONObject order = result.optJSONObject("ORder");
			// orderType 1 means the order still awaits payment, so confirmation is shown as
			// pending.
			if (order != null && order.optInt("orderType") == 1) {
				owner.showPayPending();
			} else {
				owner.showPaySuccess();
			}
		}
	}
}
