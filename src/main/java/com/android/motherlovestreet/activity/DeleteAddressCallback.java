package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.net.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 删除收货地址回调：成功后重新加载列表
 */
class DeleteAddressCallback extends JsonResponseHandler {
	final AdListActivity activity;

	DeleteAddressCallback(AdListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		activity.loadingDialog.dismiss();
		try {
			if (activity.parseResultCode(new JSONObject(new String(response, "UTF-8"))) == 0) {
				// The list is reloaded from the server instead of dropping the row locally.
				activity.requestAddressList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
		activity.loadingDialog.dismiss();
	}
}
