/*
 * Receives the channel-check reply started by HomeFragment.requestConfig: the body is decoded as
 * UTF-8 text and handed to handleRedirect unless it is empty.
 */
package com.android.motherlovestreet.cart;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

import com.android.motherlovestreet.net.JsonResponseHandler;

class RedirectResponseHandler extends JsonResponseHandler {
	final HomeFragment owner;

	RedirectResponseHandler(HomeFragment homeFragment) {
		this.owner = homeFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String response = null;
		try {
			response = new String(responseBody, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(response)) {
			owner.handleRedirect(response);
		} else {
			Log.d("mmmm", "url is null");
		}
	}

	/**
	 * A network or HTTP failure is silent, with no redirect and no retry.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
	}
}
