package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.customview.NumPickerText;

/**
 * Description:子项数量编辑监听事件
 */
class NumChangeListener implements NumPickerText.OnValueChangeListener{
	final int position;
	final CartAdapter2 adapter;
	
	NumChangeListener(CartAdapter2 adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onValueChange(View v, String oldVal, String newVal) {
		adapter.numChangeListener.onNumChanged(position, Integer.valueOf(oldVal), newVal);
	}

}
