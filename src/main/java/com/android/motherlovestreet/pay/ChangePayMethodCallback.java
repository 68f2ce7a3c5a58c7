package com.android.motherlovestreet.pay;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 更换支付方式：新支付方式的实付金额和支付信息
 */
class ChangePayMethodCallback extends MyPayActivity.ResponseHandler {
	final MyPayActivity owner;

	ChangePayMethodCallback(MyPayActivity owner) {
		// owner.super() builds the inner ResponseHandler bound to this activity.
		owner.super();
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			owner.priceLayout.setContentText(owner.getString(R.string.money_icon) + result.optString("RealPayPrice"));
			// Replaces the payment info that the pay button reads; on failure the old price and
			// info stay.
			owner.payDetail = result.optString("Info");
		}
	}
}
