package com.android.motherlovestreet.pay;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.HomeActivity;

/**
 * 继续购物：回到首页
 */
class GoOnBuyListener implements View.OnClickListener {
	final PaymentResultActivity activity;

	GoOnBuyListener(PaymentResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, HomeActivity.class);
		// Tab 0 opens the home page; finishing drops the result page from the back stack.
		intent.putExtra("setTabIndex", 0);
		activity.startActivity(intent);
		activity.finish();
	}
}
