package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 提交售后申请的结果：成功后通知订单详情刷新并关闭页面
 */
class ApplySubmitResponseHandler extends BaseFragmentActivity.ResponseHandler {
	final ApplyCustomerService activity;

	ApplySubmitResponseHandler(ApplyCustomerService activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			activity.showToast("申请已提交");
			// The action is the same one ApplyAftermarketResponseHandler sends, so one receiver
			// handles both.
			activity.sendBroadcast(new Intent("motherlovestreet.apply.aftermarket.success.to.refresh"));
			// The result is set before finish() so the caller sees RESULT_OK.
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
