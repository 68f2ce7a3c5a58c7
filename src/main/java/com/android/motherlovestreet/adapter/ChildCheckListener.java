/*
 * Carries a goods checkbox change from a supplier's nested list to CartGroupAdapter's
 * subItemListener. It adds the supplier row position captured at bind time and the supplier
 * checkbox, count and price views held by the child adapter. Nothing happens when no listener is
 * set.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.CartGoods;

/**
 * Description:子项勾选变化监听事件
 */
class ChildCheckListener implements ChildAdapter.OnChildCheckListener{
 	private final CartGroupAdapter adapter;
 	private final int position;
 	
 	ChildCheckListener(CartGroupAdapter adapter, int position){
 		this.adapter = adapter;
 		this.position = position;
 	}
 	
	@Override
	public void onChildCheck(ChildAdapter childAdapter, CartGoods good, int groupPosition,
			int childPosition, boolean isChecked, View goodsPrice) {
		if (adapter.subItemListener != null) {
			adapter.subItemListener.onSubItemEvent(childAdapter,
					position, groupPosition, childPosition, isChecked,
					childAdapter.getCheckBox(), childAdapter.getCountText(),
					childAdapter.getPriceText(), goodsPrice);
		}
	}

}
