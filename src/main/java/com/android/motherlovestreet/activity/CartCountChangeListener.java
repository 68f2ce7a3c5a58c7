/*
 * Forwards the cart adapter's buy-again callback, with its resource id argument unchanged, to the
 * cart activity's buyAgain method.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.adapter.CartAdapter;

class CartCountChangeListener implements CartAdapter.AgainListener {
	final CartActivity6 activity;

	CartCountChangeListener(CartActivity6 activity) {
		this.activity = activity;
	}

	@Override
	public void onAgain(int actionResId) {
		this.activity.buyAgain(actionResId);
	}

}
