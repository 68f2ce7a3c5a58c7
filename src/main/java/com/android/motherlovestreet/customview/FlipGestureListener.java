package com.android.motherlovestreet.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlipGestureListener extends GestureDetector.SimpleOnGestureListener {

	// 最小滑动距离
	private static final int MIN_DISTANCE = 50;

	final GestureViewFlipper owner;

	FlipGestureListener(GestureViewFlipper o) {
		owner = o;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// The detector reports a later fling only if the down event returns true.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		// Only horizontal travel counts: more than 50 px left goes to next, more than 50 px right
		// to previous.
		if (dx < -MIN_DISTANCE) {
			owner.flipToNext();
			return true;
		} else if (dx > MIN_DISTANCE) {
			owner.flipToPrevious();
			return true;
		}
		return false;
	}
}
