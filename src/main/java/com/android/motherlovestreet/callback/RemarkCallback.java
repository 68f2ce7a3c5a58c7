package com.android.motherlovestreet.callback;

/**
 * 订单留言输入变化的回调
 */
public interface RemarkCallback {
	/**
	 * @param id     留言所属供应商的ID
	 * @param remark 输入的留言
	 */
	void onRemarkChanged(String id, String remark);
}
