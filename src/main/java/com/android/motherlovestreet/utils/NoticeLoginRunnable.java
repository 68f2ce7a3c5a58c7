package com.android.motherlovestreet.utils;

import android.widget.Toast;

/**
 * 未登录：提示并打开登录页面
 */
class NoticeLoginRunnable implements Runnable {

	final JsObject owner;

	NoticeLoginRunnable(JsObject o) {
		owner = o;
	}

	@Override
	public void run() {
		// The toast shows first, then the login page opens.
		Toast.makeText(owner.mContext, "请先登录", Toast.LENGTH_SHORT).show();
		owner.userSession.login();
	}
}
