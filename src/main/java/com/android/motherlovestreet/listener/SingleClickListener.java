package com.android.motherlovestreet.listener;

import android.view.View;

/**
 * 防止连续点击：两次点击间隔不足 1 秒时忽略后一次
 */
public abstract class SingleClickListener implements View.OnClickListener {

	/** 最短点击间隔（毫秒） */
	private static final long MIN_CLICK_INTERVAL = 1000;

	/**
	 * Starting at 0 lets the first click through.
	 */
	private long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// Ignored clicks leave the timer unchanged, so the gap is measured from the last accepted
		// click.
		if (now - lastClickTime >= MIN_CLICK_INTERVAL) {
			lastClickTime = now;
			onSingleClick(v);
		}
	}

	public abstract void onSingleClick(View v);
}
