package com.android.motherlovestreet.model;

/**
 * 一对整数（宽、高）；账户绑定状态中宽为手机绑定状态，高为邮箱绑定状态
 */
public class Size {

	private int width;
	private int height;

	/**
	 * Both values default to 0 until set; nothing checks the range.
	 */
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
