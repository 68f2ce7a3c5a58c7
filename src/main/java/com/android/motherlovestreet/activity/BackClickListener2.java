package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 订单详情返回
 */
class BackClickListener2 implements View.OnClickListener {
	final OrderDetail activity;

	BackClickListener2(OrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// No result is set, so a caller that started this page for a result gets RESULT_CANCELED.
		activity.finish();
	}
}
