/*
 * Passes a goods quantity change from the child list, including the picker's type string,
 * unchanged to CartGroupAdapter's numChangeListener; it does nothing if that listener is unset.
 */
package com.android.motherlovestreet.adapter;

import com.android.motherlovestreet.model.CartGoods;

/**
 * Description:子项数量编辑监听事件
 */
class ChildNumChangeListener implements ChildAdapter.OnChildNumChangeListener{
 	private final CartGroupAdapter adapter;
 	
 	ChildNumChangeListener(CartGroupAdapter adapter){
 		this.adapter = adapter;
 	}
 	
	@Override
	public void onChildNumChanged(CartGoods goods, int amount, String type) {
		if (adapter.numChangeListener != null) {
			adapter.numChangeListener.onSubNumChanged(goods, amount, type);
		}
	}

}
