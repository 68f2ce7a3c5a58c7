package com.android.motherlovestreet.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.android.motherlovestreet.model.CartGoods;

/**
 * Description: 购物车商品勾选框点击
 */
class GoodsCheckClickListener implements View.OnClickListener {
	private final ChildAdapter adapter;
	private final CartGoods goods;
	private final int groupPosition;
	private final int childPosition;
	private final View goodsPrice;

	GoodsCheckClickListener(ChildAdapter adapter, CartGoods goods, int groupPosition,
			int childPosition, View goodsPrice) {
		this.adapter = adapter;
		this.goods = goods;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.goodsPrice = goodsPrice;
	}

	@Override
	public void onClick(View view) {
		// The clicked view must be a CheckBox. A CheckBox toggles before onClick runs, so
		// isChecked gives the new state.
		if (adapter.checkListener != null) {
			adapter.checkListener.onChildCheck(adapter, goods, groupPosition, childPosition,
					((CheckBox) view).isChecked(), goodsPrice);
		}
	}
}
