package com.android.motherlovestreet.customview;

import android.view.View;

/**
 * 把加减按钮的点击交给调用方的数量变化回调
 */
class NumPickerButtonListener implements NumPickerText.OnButtonClickListener {

	final NumPickerText.OnValueChangeListener listener;

	NumPickerButtonListener(NumPickerText.OnValueChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onButtonClick(View v, String num, String type) {
		listener.onValueChange(v, num, type);
	}
}
