package com.android.motherlovestreet.activity;

import android.content.Intent;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 补充信息提交结果：成功后通知售后详情刷新并关闭页面
 */
class AdditionalServiceResponseHandler extends BaseFragmentActivity.ResponseHandler {
	final AdditionalCustomService activity;

	AdditionalServiceResponseHandler(AdditionalCustomService activity) {
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			// The broadcast goes out before finish() so the detail page can refresh. Any other
			// result code keeps this page open.
			activity.sendBroadcast(new Intent("motherlovestreet.aftermarket.apply.addition.success"));
			activity.finish();
		}
	}
}
