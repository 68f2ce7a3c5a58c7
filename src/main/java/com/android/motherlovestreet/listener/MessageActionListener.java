package com.android.motherlovestreet.listener;

/**
 * 列表项上的操作回调：actionKey 区分操作，item 为操作的列表项
 */
public interface MessageActionListener<T> {

	/**
	 * Each caller and receiver pair agrees on the actionKey values.
	 */
	void onAction(int actionKey, T item);
}
