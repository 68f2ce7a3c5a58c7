package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 以文本形式接收服务器返回：成功时把返回内容按 UTF-8 转成文本交给 onSuccess(String)
 */
public class HttpResponseHandler extends JsonResponseHandler {

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Stays empty when there is no body or decoding fails, so onSuccess(String) never receives
		// null.
		String content = "";
		if (responseBody != null) {
			try {
				content = new String(responseBody, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		onSuccess(content);
	}

	/**
	 * Failure is only logged; a subclass that must tell the user has to override this.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if (error != null) {
			error.printStackTrace();
		}
	}

	/**
	 * 收到服务器返回的文本，由使用者处理
	 */
	public void onSuccess(String content) {
	}
}
