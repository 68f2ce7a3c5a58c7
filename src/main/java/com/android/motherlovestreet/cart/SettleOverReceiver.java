package com.android.motherlovestreet.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.motherlovestreet.R;

/**
 * 结算完成（订单已提交）后重新加载购物车
 */
class SettleOverReceiver extends BroadcastReceiver {
	final CartFragment cartFragment;

	SettleOverReceiver(CartFragment fragment) {
		cartFragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.android.motherlovestreet.settleover".equals(intent.getAction())) {
			// getString needs the fragment attached to an activity when the broadcast arrives.
			cartFragment.refreshCart(cartFragment.getString(R.string.shopping_cart_load));
		}
	}
}
