package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.CartGoods;

/**
 * Description: 购物车商品删除按钮
 */
class GoodsDeleteClickListener implements View.OnClickListener {
	private final ChildAdapter adapter;
	private final CartGoods goods;

	GoodsDeleteClickListener(ChildAdapter adapter, CartGoods goods) {
		this.adapter = adapter;
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		// With no delete listener set, the click does nothing.
		if (adapter.deleteListener != null) {
			adapter.deleteListener.onChildDelete(goods);
		}
	}
}
