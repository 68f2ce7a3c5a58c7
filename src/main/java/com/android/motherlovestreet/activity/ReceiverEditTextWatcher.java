package com.android.motherlovestreet.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 收货人编辑：输入改变
 */
class ReceiverEditTextWatcher implements TextWatcher {
	final AddressReceiveEditActivity activity;

	ReceiverEditTextWatcher(AddressReceiveEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	/**
	 * Only the finished text is forwarded. onInputChanged runs after every change, including ones
	 * made by setText.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		activity.onInputChanged(s);
	}
}
