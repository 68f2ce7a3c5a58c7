package com.android.motherlovestreet.net;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 以文本回调的请求结果：成功时交出返回的内容，失败时交出状态码和错误信息
 */
public abstract class AsyncHttpResponseListener extends JsonResponseHandler {

	public abstract void onSuccessed(String content);

	public abstract void onError(int errCode, String errMsg);

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// A null body becomes an empty string, so onSuccessed never gets null.
			onSuccessed(responseBody == null ? "" : new String(responseBody, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch does not run in practice; it reports the
			// status code.
			onError(statusCode, e.getMessage());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// A null error gives an empty message; getMessage itself may still return null.
		onError(statusCode, error == null ? "" : error.getMessage());
	}
}
