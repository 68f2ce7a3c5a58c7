package com.android.motherlovestreet.model;

import java.io.Serializable;

/**
 * 收货地址信息（收货人、电话、省市区、详细地址、邮编、是否默认）
 */
public class ReceiverInfo implements Serializable {

	/**
	 * Fixed at 1; changing the fields carelessly breaks reading objects serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/** 收货地址ID */
	private int receiverInfoId;
	/** 收货人 */
	private String name;
	/** 手机号 */
	private String tel;
	/** 邮编 */
	private String postNum;
	/** 省 */
	private String province;
	/**
	 * The ids travel beside the display names; setting one never updates the other.
	 */
	private String provinceId;
	/** 市 */
	private String city;
	private String cityId;
	/** 区 */
	private String district;
	private String districtId;
	/** 详细地址 */
	private String address;
	/** 是否默认地址 "1" 默认 */
	private String isDefault;
	/** 身份证号 */
	private String idCard;
	/** 列表中是否选中 "1" 选中 */
	private String selectedFlag = "0";

	public int getReceiverInfoId() {
		return receiverInfoId;
	}

	public void setReceiverInfoId(int receiverInfoId) {
		this.receiverInfoId = receiverInfoId;
	}

	/** 同 getReceiverInfoId */
	public int getId() {
		return receiverInfoId;
	}

	/**
	 * Writes the same field as setReceiverInfoId, so the two setters overwrite each other.
	 */
	public void setId(int id) {
		this.receiverInfoId = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/** 同 getTel */
	public String getPhone() {
		return tel;
	}

	/**
	 * Same field as setTel; tel and phone are one value.
	 */
	public void setPhone(String phone) {
		this.tel = phone;
	}

	public String getPostNum() {
		return postNum;
	}

	public void setPostNum(String postNum) {
		this.postNum = postNum;
	}

	/**
	 * Writes the same field as setPostNum; read it back with getPostNum.
	 */
	public void setPostCode(String postCode) {
		this.postNum = postCode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	/** 省市区连在一起显示 */
	public String getAreaText() {
		// A null part prints as the text "null", e.g. province "A", city null, district "C" gives
		// "A null C".
		return province + " " + city + " " + district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	/** 同 setIsDefault */
	public void setDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	/**
	 * There is no setter in this class; the field starts as "0".
	 */
	public String getSelectedFlag() {
		return selectedFlag;
	}
}
