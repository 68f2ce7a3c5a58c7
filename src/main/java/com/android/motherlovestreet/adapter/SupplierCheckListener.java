/*
 * Reports a supplier checkbox tap to CartGroupAdapter's checkListener. An OnClickListener runs
 * after the box toggles, so the state passed is the new one.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;
import android.widget.CheckBox;

/**
 * Description: 供应商勾选事件
 */
class SupplierCheckListener implements View.OnClickListener{

	private final CartGroupAdapter adapter;
	
	SupplierCheckListener(CartGroupAdapter a) {
		this.adapter = a;
	}
	
	@Override
	public void onClick(View view) {
		CheckBox checkBox = (CheckBox)view;
		if(adapter.checkListener != null){
			adapter.checkListener.onSubCheck(checkBox, checkBox.isChecked());
		}
	}

}
