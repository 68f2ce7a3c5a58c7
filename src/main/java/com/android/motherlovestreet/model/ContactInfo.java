package com.android.motherlovestreet.model;

/**
 * 列表项信息（地址、名称、电话、邮编四项文本）
 */
public class ContactInfo {

	/** 名称 */
	private String name;
	/** 电话 */
	private String phone;
	/** 地址 */
	private String address;
	/** 邮编 */
	private String zipCode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getZipCode() {
		return zipCode;
	}

	/**
	 * All four fields are plain display text; none is checked or formatted here.
	 */
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
}
