package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.net.JsonResponseHandler;

import org.apache.http.Header;

/**
 * 我的收藏：收藏的专场列表回调
 */
class ActivityListCallback extends JsonResponseHandler {
	final MyCollection activity;

	ActivityListCallback(MyCollection activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		activity.loadingDialog.dismiss();
		String json = new String(response);
		if (activity.parseResultCode(json) == 0) {
			// Swapping the list reference is enough, since the adapter reads activity.activityList
			// each time.
			activity.activityList = activity.parseActivities(json);
			activity.activityAdapter.notifyDataSetChanged();
			// A non-zero result code leaves the list and the empty text as they were.
			activity.noActivityText.setVisibility(activity.activityList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
		activity.loadingDialog.dismiss();
	}
}
