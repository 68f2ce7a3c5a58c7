package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.CartGoods;

/**
 * Description: 购物车商品数量加减
 */
class GoodsAmountClickListener implements View.OnClickListener {
	private final ChildAdapter adapter;
	private final CartGoods goods;
	/** "1" 加，"0" 减 */
	private final String type;

	GoodsAmountClickListener(ChildAdapter adapter, CartGoods goods, String type) {
		this.adapter = adapter;
		this.goods = goods;
		this.type = type;
	}

	@Override
	public void onClick(View view) {
		if (adapter.numChangeListener != null) {
			int amount = "1".equals(type) ? goods.getAmount() + 1 : goods.getAmount() - 1;
			adapter.numChangeListener.onChildNumChanged(goods, amount, type);
		}
	}
}
