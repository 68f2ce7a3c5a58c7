package com.android.motherlovestreet.utils;

import android.widget.Toast;

/**
 * 提示文字
 */
class NoticeTextRunnable implements Runnable {

	final JsObject owner;
	final String tips;

	NoticeTextRunnable(JsObject o, String tips) {
		owner = o;
		this.tips = tips;
	}

	@Override
	public void run() {
		// tips is shown as given, with no fallback for empty text.
		Toast.makeText(owner.mContext, tips, Toast.LENGTH_SHORT).show();
	}
}
