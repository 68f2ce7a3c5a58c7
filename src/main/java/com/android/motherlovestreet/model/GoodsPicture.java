package com.android.motherlovestreet.model;

/**
 * 商品图片
 */
public class GoodsPicture {

	/** 图片地址 */
	private String url;
	/** 对应的属性值ID */
	private String propertyId;
	/** 图片类型：0为普通图片，1为sku属性图片 */
	private String type;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getType() {
		return type;
	}

	/**
	 * Type is a string: "0" plain picture, "1" picture tied to the sku property value in
	 * propertyId.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
