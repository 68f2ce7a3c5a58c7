package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;

import com.android.motherlovestreet.model.ReceiverInfo;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 保存收货人（新增或修改）回调：成功后返回收货信息
 */
class SaveReceiverCallback extends BaseFragmentActivity.ResponseHandler {
	final AddressReceiveEditActivity activity;
	final String addOrEdit;
	final ReceiverInfo receiverInfo;

	SaveReceiverCallback(AddressReceiveEditActivity activity, String addOrEdit, ReceiverInfo receiverInfo) {
		// ResponseHandler is an inner class of BaseFragmentActivity, so it needs an enclosing
		// instance; the qualified super call supplies the activity.
		activity.super();
		this.activity = activity;
		this.addOrEdit = addOrEdit;
		this.receiverInfo = receiverInfo;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		// Any non-zero result code leaves the page open and returns nothing.
		if (resultCode == 0) {
			if ("add".equals(addOrEdit)) {
				// Only a new receiver needs the server-assigned ID. optInt gives 0 if
				// ReceiverInfoID is missing.
				receiverInfo.setReceiverInfoId(result.optInt("ReceiverInfoID"));
			}
			Intent intent = new Intent();
			intent.putExtra("AddressReceiveData", receiverInfo);
			// True only when getIsDefault() is exactly "1".
			intent.putExtra("isDefault", "1".equals(receiverInfo.getIsDefault()));
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}
}
