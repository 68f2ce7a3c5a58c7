package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.customview.NumPickerText;
import com.android.motherlovestreet.model.CartGoods;

/**
 * Description: 购物车商品数量加减（数量选择控件的回调）
 */
class GoodsAmountClickListener implements NumPickerText.OnValueChangeListener {
	private final ChildAdapter adapter;
	private final CartGoods goods;

	GoodsAmountClickListener(ChildAdapter adapter, CartGoods goods) {
		this.adapter = adapter;
		this.goods = goods;
	}

	/**
	 * @param num  点击后的数量
	 * @param type "1" 加，"0" 减
	 */
	@Override
	public void onValueChange(View v, String num, String type) {
		// With no listener set, a change is dropped. The new amount must be a numeric string, or
		// parseInt throws NumberFormatException.
		if (adapter.numChangeListener != null) {
			adapter.numChangeListener.onChildNumChanged(goods, Integer.parseInt(num), type);
		}
	}
}
