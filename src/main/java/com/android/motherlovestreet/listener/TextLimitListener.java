package com.android.motherlovestreet.listener;

/**
 * 限制字数输入框文字变化的回调
 */
public interface TextLimitListener {

	/**
	 * @param index 输入框的序号
	 * @param text 输入的文字（超出限制时截取）
	 */
	void onTextChange(int index, String text);
}
