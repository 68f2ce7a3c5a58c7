package com.android.motherlovestreet.model;

import java.io.Serializable;

/**
 * 优惠券
 */
public class Coupon implements Serializable {

	/**
	 * Changing this value makes previously serialized coupons unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/** 优惠券ID */
	private String couponId;
	/** 优惠券名称 */
	private String couponName;
	/** 优惠券说明 */
	private String couponTip;
	/** 种类 */
	private int kind;
	/** 有效期开始 */
	private String startDate;
	/** 有效期结束 */
	private String endDate;
	/** 满多少元可用 */
	private String rangeStart;
	/** 面值 */
	private String value;
	/** 状态 */
	private int status;
	/** 是否选中：1 是，0 否 */
	private int selected;

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getCouponTip() {
		return couponTip;
	}

	public void setCouponTip(String couponTip) {
		this.couponTip = couponTip;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getRangeStart() {
		return rangeStart;
	}

	/**
	 * Threshold and face value are strings; for example rangeStart "100" with value "10" means 10
	 * off an order of 100 or more.
	 */
	public void setRangeStart(String rangeStart) {
		this.rangeStart = rangeStart;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getSelected() {
		return selected;
	}

	/**
	 * 1 selected, 0 not; an int rather than a boolean, so test with == 1.
	 */
	public void setSelected(int selected) {
		this.selected = selected;
	}
}
