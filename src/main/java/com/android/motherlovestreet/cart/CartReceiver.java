package com.android.motherlovestreet.cart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 结算完成（订单已提交）后重新加载购物车
 */
class CartReceiver extends BroadcastReceiver {
	final CartFragment2 owner;

	CartReceiver(CartFragment2 o) {
		owner = o;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the settle-over action reloads the cart. Other actions sent to this receiver are
		// ignored.
		if ("com.android.motherlovestreet.settleover".equals(intent.getAction())) {
			owner.requestCart();
		}
	}
}
