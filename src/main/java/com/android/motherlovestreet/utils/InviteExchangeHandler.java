package com.android.motherlovestreet.utils;

import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请码兑换结果：成功时提示兑换成功，失败时提示错误
 */
class InviteExchangeHandler extends JsonResponseHandler {

	final JsObject owner;

	InviteExchangeHandler(JsObject o) {
		owner = o;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// ResultCode 0 means success; any other code shows ErrMsg.
			JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
			if (json.getInt("ResultCode") == 0) {
				owner.fetchNotice(1, "兑换成功");
			} else {
				owner.fetchNotice(2, json.optString("ErrMsg"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			// A malformed body or missing ResultCode shows the retry message.
			owner.fetchNotice(2, "数据异常，请重试");
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Every network or HTTP failure shows the same message.
		owner.fetchNotice(2, "网络出现异常");
	}
}
