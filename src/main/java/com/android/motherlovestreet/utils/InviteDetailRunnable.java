package com.android.motherlovestreet.utils;

import android.content.Intent;

import com.android.motherlovestreet.activity.NativeWebPage;
import com.android.motherlovestreet.util.SessionStore;

/**
 * 我的邀请：未登录时先登录，已登录时打开我的邀请页面
 */
class InviteDetailRunnable implements Runnable {

	/** 我的邀请页面 */
	static final String INVITE_DETAIL_PATH = "appindex/invite";

	final JsObject owner;

	InviteDetailRunnable(JsObject o) {
		owner = o;
	}

	@Override
	public void run() {
		if (!owner.userSession.isLogin()) {
			owner.userSession.login();
		} else {
			Intent intent = new Intent(owner.mContext, NativeWebPage.class);
			// The link is changeAddress, then the path, then the key. changeAddress must end with
			// '/' because the path does not start with one.
			intent.putExtra("link", new SessionStore(owner.mContext).getValue("changeAddress")
					+ INVITE_DETAIL_PATH + "?key=" + owner.getUid());
			intent.putExtra("title", "我的邀请");
			intent.putExtra("PageKind", "webpage");
			owner.mContext.startActivity(intent);
		}
	}
}
