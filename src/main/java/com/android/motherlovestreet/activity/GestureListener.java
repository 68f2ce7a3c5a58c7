package com.android.motherlovestreet.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 页面手势：从左向右滑动返回上一页
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

	// 最小横向滑动距离
	private static final int MIN_DISTANCE = 200;

	final BaseFragmentActivity activity;

	GestureListener(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Without both events no distance can be measured.
		if (e1 == null || e2 == null) {
			return false;
		}
		// Example: dx 300 with dy 100 goes back; dy 150 or more is not under dx / 2 and does
		// nothing.
		float dx = e2.getX() - e1.getX();
		float dy = Math.abs(e2.getY() - e1.getY());
		// 横向右滑且基本水平时返回
		if (dx > MIN_DISTANCE && dy < dx / 2) {
			activity.onBackPressed();
			return true;
		}
		return false;
	}
}
