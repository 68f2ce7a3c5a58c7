/* Stand-in for the WeChat SDK's IWXAPI (not served): the calls the app makes to WeChat. */
package com.tencent.mm.sdk.openapi;

import com.android.motherlovestreet.wechat.WechatAuthCallback;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * The real SDK interface has no sendAuthReq.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/** 把请求发给微信；发不出时为 false */
	boolean sendReq(PayReq req);

	/** 请微信授权登录，微信的回答（openid、nickname、headimgurl、unionid 等）交给 callback；发不出时为 false */
	boolean sendAuthReq(WechatAuthCallback callback);
}
