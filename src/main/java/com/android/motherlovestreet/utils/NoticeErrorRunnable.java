package com.android.motherlovestreet.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * 提示错误信息，没有信息时提示数据异常
 */
class NoticeErrorRunnable implements Runnable {

	final JsObject owner;
	final String tips;

	NoticeErrorRunnable(JsObject o, String tips) {
		owner = o;
		this.tips = tips;
	}

	@Override
	public void run() {
		// Null or empty tips fall back to the generic retry text.
		Toast.makeText(owner.mContext, TextUtils.isEmpty(tips) ? "数据异常，请重试" : tips,
				Toast.LENGTH_SHORT).show();
	}
}
