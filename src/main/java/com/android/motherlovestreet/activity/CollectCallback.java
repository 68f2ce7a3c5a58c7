package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 收藏或取消收藏活动的回调：成功后通知页面更新收藏图标
 */
class CollectCallback extends BaseFragmentActivity.ResponseHandler {

	final TrackListActivity owner;

	/** 0为收藏，1为取消收藏 */
	final int type;

	CollectCallback(TrackListActivity o, boolean showErrorToast, int type) {
		// ResponseHandler is an inner class, so it is built on the activity instance.
		o.super(showErrorToast);
		owner = o;
		this.type = type;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			// type becomes msg.what, so the handler must read 0 as collected and 1 as uncollected.
			owner.handler.sendEmptyMessage(type);
			if (type == 0) {
				owner.showToast(owner.getString(R.string.collect_activity_success));
			} else {
				owner.showToast(owner.getString(R.string.cancel_collect_activity_success));
			}
		}
	}
}
