package com.android.motherlovestreet.model;

import java.util.List;

/**
 * 城市：名称及下属区县
 */
public class CityModel {
	private String name;
	private List<DistrictModel> districts;

	/**
	 * The district list is kept by reference, not copied.
	 */
	public CityModel(String name, List<DistrictModel> districts) {
		this.name = name;
		this.districts = districts;
	}

	public String getName() {
		return name;
	}

	public List<DistrictModel> getDistricts() {
		return districts;
	}
}
