package com.android.motherlovestreet.customview;

import android.text.Editable;
import android.text.TextWatcher;

class ClearIconWatcher implements TextWatcher {

	final ClearEditText owner;

	ClearIconWatcher(ClearEditText o) {
		owner = o;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs during the change, so length() already counts the new text.
		owner.updateClearIcon();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
