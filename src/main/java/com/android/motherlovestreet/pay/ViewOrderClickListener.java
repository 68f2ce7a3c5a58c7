package com.android.motherlovestreet.pay;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.OrderDetailActivity;

/**
 * 支付成功：查看订单
 */
class ViewOrderClickListener implements View.OnClickListener {
	final MyPayActivity owner;

	ViewOrderClickListener(MyPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Passes the owner's orderNo unchanged to the order detail page.
		Intent intent = new Intent(owner, OrderDetailActivity.class);
		intent.putExtra("orderNo", owner.orderNo);
		owner.startActivity(intent);
		// Finishing after startActivity removes the payment page, so pressing back on order detail
		// does not return to it.
		owner.finish();
	}
}
