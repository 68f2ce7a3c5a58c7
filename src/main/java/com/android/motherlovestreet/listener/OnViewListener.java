package com.android.motherlovestreet.listener;

import android.view.View;

/**
 * 点击列表中的某个视图的回调，视图的tag中带有数据
 */
public interface OnViewListener {

	/**
	 * Data travels in v's tag, which must be set before the click.
	 */
	void onListener(View v);
}
