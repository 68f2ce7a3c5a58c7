package com.android.motherlovestreet.customview;

import android.os.Handler;

import java.util.TimerTask;

class ScrollTimerTask extends TimerTask {

	final Handler handler;

	ScrollTimerTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		handler.obtainMessage().sendToTarget();
	}
}
