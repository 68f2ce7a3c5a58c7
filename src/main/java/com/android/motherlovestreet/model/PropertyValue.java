package com.android.motherlovestreet.model;

/**
 * 商品属性值（如某个颜色、某个尺码）
 */
public class PropertyValue {

	/** 属性值ID */
	private String propertyId;
	/** 属性值名称 */
	private String name;

	/**
	 * The id and name are kept as given; nothing checks that either is set.
	 */
	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
