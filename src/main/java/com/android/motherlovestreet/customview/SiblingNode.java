package com.android.motherlovestreet.customview;

/**
 * 同级节点
 */
public class SiblingNode {

	/**
	 * 同级节点被点击的回调
	 */
	public interface SiblingNodeListener {
		void onSiblingNodeClick();
	}
}
