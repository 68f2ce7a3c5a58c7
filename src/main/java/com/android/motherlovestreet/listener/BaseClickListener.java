package com.android.motherlovestreet.listener;

import android.view.View;

/**
 * 点击监听器基类：点击时交给 onViewClick 处理
 */
public abstract class BaseClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// Subclasses implement only onViewClick.
		onViewClick(v);
	}

	/**
	 * 处理控件的点击
	 *
	 * @param v 被点击的控件
	 */
	public abstract void onViewClick(View v);
}
