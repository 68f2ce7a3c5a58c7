package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 删除收货人回调：成功后返回列表重新加载
 */
class DeleteReceiverCallback extends BaseFragmentActivity.ResponseHandler {
	final AddressReceiveEditActivity activity;

	DeleteReceiverCallback(AddressReceiveEditActivity activity) {
		// ResponseHandler is an inner class of BaseFragmentActivity, so it is bound to this
		// activity as its enclosing instance.
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			activity.setResult(Activity.RESULT_OK, new Intent());
			activity.finish();
		}
	}
}
