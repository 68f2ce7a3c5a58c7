package com.android.motherlovestreet.listener;

/**
 * 商品列表导航栏点击“筛选”的回调
 */
public interface FilterOptionListener {

	/**
	 * Takes no arguments; the receiver holds any filter state it needs.
	 */
	void onFilterOption();
}
