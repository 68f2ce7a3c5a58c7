package com.android.motherlovestreet.customview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 横向列表的拖动、快速滑动和点击
 */
class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView owner;

	HorizontalListGestureListener(HorizontalListView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		owner.scroller.forceFinished(true);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		owner.scrollByDistance(distanceX);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		owner.fling(velocityX);
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		owner.clickAt(e.getX(), e.getY());
		return true;
	}
}
