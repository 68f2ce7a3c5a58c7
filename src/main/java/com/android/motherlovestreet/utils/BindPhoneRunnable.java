package com.android.motherlovestreet.utils;

import android.content.Intent;

import com.android.motherlovestreet.activity.PhoneBindActivity;

/**
 * 网页要求绑定手机：未登录时先登录，已登录时打开绑定手机页面
 */
class BindPhoneRunnable implements Runnable {

	final JsObject owner;
	final String mobile;

	BindPhoneRunnable(JsObject o, String mobile) {
		owner = o;
		this.mobile = mobile;
	}

	@Override
	public void run() {
		// When not logged in, only the login page opens; this code does not open the bind page
		// afterwards.
		if (!owner.userSession.isLogin()) {
			owner.userSession.login();
		} else {
			Intent intent = new Intent(owner.mContext, PhoneBindActivity.class);
			// The value "unShow" is passed unchanged to PhoneBindActivity.
			intent.putExtra("isShowPro", "unShow");
			owner.mContext.startActivity(intent);
		}
	}
}
