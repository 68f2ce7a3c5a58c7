/*
 * Sends a goods delete event from the nested child list to CartGroupAdapter's itemListener through
 * onSubItemClick, and does nothing when that listener is unset.
 */
package com.android.motherlovestreet.adapter;

import com.android.motherlovestreet.model.CartGoods;

/**
 * Description:子项删除按钮触发的事件
 */
class ChildDeleteListener implements ChildAdapter.OnChildDeleteListener{
 	private final CartGroupAdapter adapter;
 	
 	ChildDeleteListener(CartGroupAdapter adapter){
 		this.adapter = adapter;
 	}
 	
	@Override
	public void onChildDelete(CartGoods good) {
		if (adapter.itemListener != null) {
			adapter.itemListener.onSubItemClick(good);
		}
	}

}
