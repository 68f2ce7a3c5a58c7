package com.android.motherlovestreet.pay;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.model.PayMethod;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单支付信息：订单号、实付金额、支付方式、支付信息和剩余支付时间
 */
class PayInfoCallback extends MyPayActivity.ResponseHandler {
	final MyPayActivity owner;
	final String orderNo;

	PayInfoCallback(MyPayActivity owner, String orderNo) {
		owner.super();
		this.owner = owner;
		this.orderNo = orderNo;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			owner.orderLayout.setContentText(orderNo);
			owner.priceLayout.setContentText(owner.getString(R.string.money_icon) + result.optString("RealPayPrice"));

			// Cleared before refilling so a repeated response does not duplicate methods.
			owner.payMethods.clear();
			owner.payMethods.addAll(owner.parsePayMethods(result.optJSONArray("PayMethodArray")));
			owner.payMethodAdapter.notifyDataSetChanged();
			for (PayMethod method : owner.payMethods) {
				// The last default wins; with none, payMethodId keeps its earlier value.
				if (method.getIsDefault() == 1) {
					owner.payMethodId = method.getPayMethodId();
				}
			}
			// 当前支付方式的支付信息
			owner.payDetail = result.optString("Info");

			// A missing RemainTime gives 0.
			owner.startCountDown(result.optLong("RemainTime"));
		}
	}
}
