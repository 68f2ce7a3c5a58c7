package com.android.motherlovestreet.pay;

import com.android.motherlovestreet.activity.BaseFragmentActivity;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 获取支付结果页的更多特卖活动
 */
class SalesInfoCallback extends BaseFragmentActivity.ResponseHandler {
	final PaymentResultActivity activity;

	SalesInfoCallback(PaymentResultActivity activity) {
		// activity.super() binds the inner handler to this activity; on failure the current items
		// stay.
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			activity.moreSalesAdapter.setItems(activity.parseActivities(result));
		}
	}
}
