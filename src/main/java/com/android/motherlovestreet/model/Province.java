package com.android.motherlovestreet.model;

import java.util.List;

/**
 * 省份：名称及下属城市
 */
public class Province {
	private String name;
	private List<CityModel> cityList;

	/**
	 * The city list is kept as passed, not copied, and may be null.
	 */
	public Province(String name, List<CityModel> cityList) {
		this.name = name;
		this.cityList = cityList;
	}

	public String getName() {
		return name;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}
}
