package com.android.motherlovestreet.login;

import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * Decodes the body as UTF-8 and hands it to LoginPresenter.
 */
class LoginResponseHandler extends JsonResponseHandler {

	final LoginPresenter owner;

	LoginResponseHandler(LoginPresenter o) {
		owner = o;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null body stays "", which JSONObject rejects, so the data error is shown.
		String response = "";
		if (responseBody != null) {
			try {
				response = new String(responseBody, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		owner.handleLoginResult(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Every transport failure shows the network message.
		owner.handleLoginFailure();
	}
}
