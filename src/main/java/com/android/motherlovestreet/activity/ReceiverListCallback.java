package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.model.ReceiverInfo;
import com.android.motherlovestreet.net.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 收货人列表回调：解析列表并显示（收货人列表页、选择收货人页共用）
 */
class ReceiverListCallback extends JsonResponseHandler {
	/**
	 * Exactly one of these two fields is non-null, fixed by the constructor used. Every callback
	 * branches on adListActivity.
	 */
	final AdListActivity adListActivity;
	final AddressReceiveListActivity receiveListActivity;

	ReceiverListCallback(AdListActivity activity) {
		this.adListActivity = activity;
		this.receiveListActivity = null;
	}

	ReceiverListCallback(AddressReceiveListActivity activity) {
		this.adListActivity = null;
		this.receiveListActivity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// A decode or parse failure leaves result null, and each branch treats that as a failure.
		JSONObject result = null;
		try {
			result = new JSONObject(new String(response, "UTF-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (adListActivity != null) {
			adListActivity.loadingDialog.dismiss();
			if (result != null && adListActivity.parseResultCode(result) == 0) {
				adListActivity.receiverList = adListActivity.parseReceiverList(result);
				adListActivity.adapter.setItems(adListActivity.receiverList);
				adListActivity.showAddressList(!adListActivity.receiverList.isEmpty());
			}
		} else {
			receiveListActivity.hideLoading();
			// A missing ResultCode counts as -1, so it shows the data error rather than an empty
			// list.
			if (result != null && result.optInt("ResultCode", -1) == 0) {
				ArrayList<ReceiverInfo> receivers = receiveListActivity.parseReceivers(result);
				receiveListActivity.showReceivers(receivers);
			} else {
				receiveListActivity.showDataError();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
		// On failure the ad-list page only closes its dialog; only the receiver list page shows a
		// network error.
		if (adListActivity != null) {
			adListActivity.loadingDialog.dismiss();
		} else {
			receiveListActivity.hideLoading();
			receiveListActivity.showNetworkError();
		}
	}
}
