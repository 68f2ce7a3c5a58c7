package com.android.motherlovestreet.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 按返回键提示“再按一次退出”2秒后，恢复为未提示状态
 */
class HomeHandler3 extends Handler {

	final HomeActivity3 activity;

	HomeHandler3(HomeActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Any message clears the flag, so the next back press shows the exit prompt again.
		activity.exitPrompted = false;
	}
}
