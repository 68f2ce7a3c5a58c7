package com.android.motherlovestreet.customview;

/**
 * 快速滑动未结束时继续排列
 */
class HorizontalListLayoutRunnable implements Runnable {
	final HorizontalListView owner;

	HorizontalListLayoutRunnable(HorizontalListView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.requestLayout();
	}
}
