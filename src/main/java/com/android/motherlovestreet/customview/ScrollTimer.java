package com.android.motherlovestreet.customview;

import android.os.Handler;

import java.util.Timer;

/**
 * 定时向Handler发消息，驱动自动滑动
 */
class ScrollTimer {

	private Handler handler;
	private Timer timer;
	private ScrollTimerTask task;

	ScrollTimer(Handler handler) {
		this.handler = handler;
		timer = new Timer();
	}

	void schedule(long period) {
		cancel();
		task = new ScrollTimerTask(handler);
		timer.schedule(task, 0, period);
	}

	void cancel() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}
}
