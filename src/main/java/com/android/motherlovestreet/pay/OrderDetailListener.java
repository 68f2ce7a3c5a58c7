package com.android.motherlovestreet.pay;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.OrderDetailActivity;

/**
 * 支付成功：返回订单详情
 */
class OrderDetailListener implements View.OnClickListener {
	final PaymentResultActivity activity;

	OrderDetailListener(PaymentResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		// orderNo is read at click time, so it must be set on the activity beforehand.
		intent.putExtra("orderNo", activity.orderNo);
		activity.startActivity(intent);
		activity.finish();
	}
}
