package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.motherlovestreet.model.ReceiverInfo;
import com.android.motherlovestreet.net.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设为默认地址回调：成功后把选中的地址返回下单页
 */
class SetDefaultCallback extends JsonResponseHandler {
	final AdListActivity activity;
	final ReceiverInfo address;

	SetDefaultCallback(AdListActivity activity, ReceiverInfo address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// Dismissed first so the dialog closes on every success path, including parse errors.
		activity.loadingDialog.dismiss();
		try {
			// Only result code 0 returns the address. Other codes leave the list open.
			if (activity.parseResultCode(new JSONObject(new String(response, "UTF-8"))) == 0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The caller reads the chosen address under the key "receiver".
				bundle.putSerializable("receiver", address);
				intent.putExtras(bundle);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
		// A network failure only closes the dialog, and the page stays.
		activity.loadingDialog.dismiss();
	}
}
