package com.android.motherlovestreet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 我的收藏：专场取消收藏后刷新专场列表
 */
class CancelRefreshReceiver extends BroadcastReceiver {
	final MyCollection activity;

	CancelRefreshReceiver(MyCollection activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions on the same registration are ignored. The list is reloaded from the
		// server, not edited in place.
		if ("motherlovestreet.cancel.activities.to.refresh".equals(intent.getAction())) {
			activity.loadActivities();
		}
	}
}
