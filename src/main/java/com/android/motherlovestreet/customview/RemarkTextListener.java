package com.android.motherlovestreet.customview;

import com.android.motherlovestreet.callback.RemarkCallback;
import com.android.motherlovestreet.listener.TextLimitListener;

/**
 * 输入框文字变化时把留言交给订单页
 */
class RemarkTextListener implements TextLimitListener {

	final String id;
	final RemarkCallback callback;

	RemarkTextListener(String id, RemarkCallback callback) {
		this.id = id;
		this.callback = callback;
	}

	@Override
	public void onTextChange(int index, String text) {
		callback.onRemarkChanged(id, text);
	}
}
