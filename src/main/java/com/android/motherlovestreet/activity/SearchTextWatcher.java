package com.android.motherlovestreet.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索输入框的内容监听
 */
class SearchTextWatcher implements TextWatcher {

	final SearchActivity owner;

	SearchTextWatcher(SearchActivity o) {
		owner = o;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Acts only after the edit is applied and passes the whole text. The other two callbacks
		// are deliberately empty.
		owner.onSearchTextChanged(s.toString());
	}
}
