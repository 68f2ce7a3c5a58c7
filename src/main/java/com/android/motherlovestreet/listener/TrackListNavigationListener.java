package com.android.motherlovestreet.listener;

/**
 * 明细列表排序栏的回调
 */
public interface TrackListNavigationListener {

	/**
	 * 排序方式或"仅显示有货"改变
	 *
	 * @param sortType 排序类型：1-人气，2-折扣，3、4-价格
	 * @param onlyInStock 是否仅显示有货
	 */
	void onSortChanged(int sortType, boolean onlyInStock);
}
