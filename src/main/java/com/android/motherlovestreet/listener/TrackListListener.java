package com.android.motherlovestreet.listener;

/**
 * 商品列表导航栏选择排序方式的回调
 * 1 人气，2 销量，3 价格升序，4 价格降序，5 综合
 */
public interface TrackListListener {

	/**
	 * These type codes differ from TrackListFragment's, where 2 means discount.
	 */
	void onSortTypeSelected(int type);
}
