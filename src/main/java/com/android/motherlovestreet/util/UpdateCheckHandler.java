package com.android.motherlovestreet.util;

import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class UpdateCheckHandler extends JsonResponseHandler {

	final UpdateChecker owner;

	UpdateCheckHandler(UpdateChecker o) {
		owner = o;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// An empty response is ignored and no update page opens.
		if (responseBody == null || responseBody.length == 0) {
			return;
		}
		try {
			owner.handleVersionInfo(new String(responseBody, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failures are silent; the check simply shows nothing.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
	}
}
