package com.android.motherlovestreet.model;

import java.util.List;

/**
 * 订单详情中的供应商：发货地、配送方式、运费、备注和其下的专场
 */
public class SupplierDetail {

	/** 供应商ID：0 为自营 */
	private String supplierId;
	/** 供应商名称 */
	private String supplierName;
	/** 发货地 */
	private String supplyAddress;
	/** 配送方式 */
	private String distributionMode;
	/** 运费 */
	private float freightPrice;
	/** 备注 */
	private String remark;
	/** 供应商下的专场 */
	private List<SpecialDetail> specials;

	/**
	 * "0" marks self-operated goods; compare as a string.
	 */
	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	public String getSupplyAddress() {
		return supplyAddress;
	}

	public void setSupplyAddress(String supplyAddress) {
		this.supplyAddress = supplyAddress;
	}

	public void setDistributionMode(String distributionMode) {
		this.distributionMode = distributionMode;
	}

	/**
	 * Freight is a float stored as given, so adding it to goods prices can carry float rounding.
	 */
	public float getFreightPrice() {
		return freightPrice;
	}

	public void setFreightPrice(float freightPrice) {
		this.freightPrice = freightPrice;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the stored list itself, not a copy; it is null until set.
	 */
	public List<SpecialDetail> getSpecials() {
		return specials;
	}

	public void setSpecials(List<SpecialDetail> specials) {
		this.specials = specials;
	}
}
