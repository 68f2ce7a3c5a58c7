package com.android.motherlovestreet.f;

/**
 * 列表项点击的回调
 */
public interface OnItemClickListener {

	/**
	 * @param position 被点击的位置
	 * @param data 该位置的数据
	 */
	void onItemClick(int position, Object data);
}
