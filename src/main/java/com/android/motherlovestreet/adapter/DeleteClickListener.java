/*
 * Reports a tap on a cart row's delete button by handing the CartGroup captured at bind time to
 * CartAdapter2's deleteListener, which is called without a null check.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.CartGroup;

/**
 * Description:子项删除按钮触发的事件
 */
class DeleteClickListener implements View.OnClickListener{
 	final CartGroup entity;
 	private final CartAdapter2 adapter;
 	
 	DeleteClickListener(CartAdapter2 adapter, CartGroup entity){
 		this.adapter = adapter;
 		this.entity = entity;
 	}
 	
	@Override
	public void onClick(View v) {
		adapter.deleteListener.onDelete(entity);
	}
}
