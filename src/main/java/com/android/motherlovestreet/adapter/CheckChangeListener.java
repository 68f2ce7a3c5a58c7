/*
 * Forwards a cart row's checkbox change to CartAdapter2's checkListener, along with the row
 * position captured at bind time. That listener is called without a null check, so it must be set
 * before rows are shown.
 */
package com.android.motherlovestreet.adapter;

import android.widget.CompoundButton;

/**
 * Description:子项勾选变化监听事件
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener{
 	private final int position;
 	private final CartAdapter2 adapter;
 	
 	CheckChangeListener(CartAdapter2 adapter, int position){
 		this.adapter = adapter;
 		this.position = position;
 	}
 	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.checkListener.onItemChecked(position, isChecked);
	}

}
