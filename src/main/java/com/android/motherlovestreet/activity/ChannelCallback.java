package com.android.motherlovestreet.activity;

import android.text.TextUtils;

import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 渠道地址请求结果：有跳转地址时打开
 */
class ChannelCallback extends JsonResponseHandler {

	final HomeActivity3 activity;

	ChannelCallback(HomeActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// res stays null if decoding fails. TextUtils.isEmpty treats null like "" and skips the
		// redirect.
		String res = null;
		try {
			res = new String(responseBody, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(res)) {
			// The whole raw body is passed on unparsed.
			activity.handleRedirect(res);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}
}
