package com.android.motherlovestreet.pay;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.HomeActivity;

/**
 * 继续购物：回到首页
 */
class GoOnBuyClickListener implements View.OnClickListener {
	final MyPayActivity owner;

	GoOnBuyClickListener(MyPayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner, HomeActivity.class);
		// Tab 0 opens the home page; finishing drops the payment page from the back stack.
		intent.putExtra("setTabIndex", 0);
		owner.startActivity(intent);
		owner.finish();
	}
}
