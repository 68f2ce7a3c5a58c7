package com.android.motherlovestreet.model;

/**
 * 供应商（特卖专场）信息
 */
public class Shop {

	/** 专场ID */
	private String id;
	/** 名称 */
	private String name;
	/** 图标地址 */
	private String icon;
	/** 描述 */
	private String description;
	/** 折扣 */
	private String discount;

	/**
	 * Plain holder for one supplier; all fields are text stored as given, with no checks.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The discount stays a string; any number format is up to the caller.
	 */
	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}
}
