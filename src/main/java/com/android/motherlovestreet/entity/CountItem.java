package com.android.motherlovestreet.entity;

/**
 * 名称和数量
 */
public class CountItem {

	/** 名称 */
	private String name;
	/** 数量 */
	private String count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Count is kept as text and never parsed in this class.
	 */
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
