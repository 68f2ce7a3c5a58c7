/*
 * Forwards text changes to the activity once each edit is complete. It passes along the latest
 * sequence seen in onTextChanged.
 */
package com.android.motherlovestreet.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 文本改变监听器
 */
class MagEditAddTextWatcher implements TextWatcher {

	/**
	 * Holds the sequence from the last onTextChanged call, which afterTextChanged then reports to
	 * the activity.
	 */
	private CharSequence text;
	final MagEditAddActivity activity;

	MagEditAddTextWatcher(MagEditAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.text = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.onTextEdited(text);
	}

}
