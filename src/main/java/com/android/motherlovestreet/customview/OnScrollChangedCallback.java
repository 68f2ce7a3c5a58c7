package com.android.motherlovestreet.customview;

/**
 * 滚动位置变化的回调
 */
public interface OnScrollChangedCallback {

	void onScrollChanged(int x, int y);
}
