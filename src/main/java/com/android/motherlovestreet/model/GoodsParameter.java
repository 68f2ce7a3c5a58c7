package com.android.motherlovestreet.model;

/**
 * 商品参数
 */
public class GoodsParameter {

	/** 参数名称 */
	private String name;
	/** 参数值 */
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Name and value are shown as a pair; neither is checked here.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
