package com.android.motherlovestreet.model;

/**
 * 区县：名称及邮编
 */
public class DistrictModel {
	private String name;
	private String zipcode;

	/**
	 * Both values are fixed at construction; there are no setters.
	 */
	public DistrictModel(String name, String zipcode) {
		this.name = name;
		this.zipcode = zipcode;
	}

	public String getName() {
		return name;
	}

	public String getZipcode() {
		return zipcode;
	}
}
