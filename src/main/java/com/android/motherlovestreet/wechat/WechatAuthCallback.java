package com.android.motherlovestreet.wechat;

import java.util.Map;

/**
 * 微信授权结果回调：success 为是否授权成功，retData 为微信返回的用户信息（openid、nickname、headimgurl、unionid 等）
 */
public interface WechatAuthCallback {

	/**
	 * Check success before relying on any field in retData.
	 */
	void onAuthComplete(boolean success, Map<String, String> retData);
}
