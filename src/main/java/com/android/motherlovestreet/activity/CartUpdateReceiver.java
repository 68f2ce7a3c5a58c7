package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 购物车更新广播接收器：收到广播后刷新商品详情页的购物车信息
 */
class CartUpdateReceiver extends BroadcastReceiver {

	final GoodsDetailActivityAgain activity;

	CartUpdateReceiver(GoodsDetailActivityAgain activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is not checked, so the registration filter decides what triggers a refresh.
		activity.refreshCartIfLoggedIn();
	}
}
