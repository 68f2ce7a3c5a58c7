package com.android.motherlovestreet.utils;

import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;

/**
 * 邀请码兑换：未登录时先登录，已登录时提交邀请码
 */
class InviteExchangeRunnable implements Runnable {

	/** 邀请码兑换接口 */
	static final String INVITE_EXCHANGE_URL = ApiUrls.API + "inviteExchange";

	final JsObject owner;
	final String inviteCode;

	InviteExchangeRunnable(JsObject o, String inviteCode) {
		owner = o;
		this.inviteCode = inviteCode;
	}

	@Override
	public void run() {
		if (!owner.userSession.isLogin()) {
			// When not logged in, no request is sent; fetchNotice gets code 0 and empty text.
			owner.fetchNotice(0, "");
		} else {
			// Sends the user's key as Key together with the invite code.
			HttpClient.request(INVITE_EXCHANGE_URL, owner.mContext, new RequestParams()
					.put("Key", owner.getUid()).put("InviteCode", inviteCode),
					new InviteExchangeHandler(owner));
		}
	}
}
