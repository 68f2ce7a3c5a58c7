/*
 * Reports a quantity picker change for one CartAdapter2 row. The general numChangeListener gets
 * the new amount and type first. Then the add or cut listener, picked by the type, gets the amount
 * the model holds alongside the new one.
 */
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
	public void onValueChange(View v, String num, String type) {
		if (adapter.numChangeListener != null) {
			adapter.numChangeListener.onNumChanged(position, Integer.valueOf(num), type);
		}
		// 旧版购物车页：按加减分别回调，带原数量和新数量
		int oldAmount = adapter.getItems().get(position).getAmount();
		if ("1".equals(type) && adapter.amountAddListener != null) {
			adapter.amountAddListener.onItemAmountChanged(position, oldAmount, Integer.valueOf(num));
		} else if ("0".equals(type) && adapter.amountCutListener != null) {
			adapter.amountCutListener.onItemAmountChanged(position, oldAmount, Integer.valueOf(num));
		}
	}

}
