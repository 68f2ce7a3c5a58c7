/* Stand-in for the WeChat SDK's WXAPIFactory (not served): gives an IWXAPI that finds no WeChat app, so no WeChat sign-in or payment happens. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.android.motherlovestreet.wechat.WechatAuthCallback;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		// Unlike the real SDK, this never finds WeChat.
		return new NoWeChatApi();
	}
}

/** 没有微信客户端：不注册、未安装、不支持，请求发不出（不登录、不付款） */
class NoWeChatApi implements IWXAPI {

	@Override
	public boolean registerApp(String appId) {
		return false;
	}

	@Override
	public boolean isWXAppInstalled() {
		return false;
	}

	@Override
	public boolean isWXAppSupportAPI() {
		return false;
	}

	@Override
	public boolean sendReq(PayReq req) {
		return false;
	}

	/** 没有微信去授权：callback 不会收到回答 */
	@Override
	public boolean sendAuthReq(WechatAuthCallback callback) {
		return false;
	}
}
