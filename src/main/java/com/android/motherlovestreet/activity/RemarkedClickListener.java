package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

/**
 * 已评论：查看订单的商品评论
 */
class RemarkedClickListener implements View.OnClickListener {
	final OrderDetail activity;

	RemarkedClickListener(OrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, GoodsRemarkListActivity.class);
		intent.putExtra("orderNo", activity.orderNo);
		activity.startActivity(intent);
	}
}
