package com.android.motherlovestreet.model;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayMethod implements Serializable {

	/**
	 * Changing this value makes previously serialized pay methods unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/** 支付方式ID */
	private String payMethodId;
	/** 支付方式名称 */
	private String payMethodName;
	/** 支付方式说明 */
	private String payMethodTip;
	/** 图标地址 */
	private String iconUrl;
	/** 是否为默认（当前选中）的支付方式：1 是，0 否 */
	private int isDefault;
	/** 支付SDK：mobile_alipay、weixin */
	private String paySdk;
	/** 是否可用 */
	private String isCanBeUsed;

	public String getPayMethodId() {
		return payMethodId;
	}

	public void setPayMethodId(String payMethodId) {
		this.payMethodId = payMethodId;
	}

	public String getPayMethodName() {
		return payMethodName;
	}

	public void setPayMethodName(String payMethodName) {
		this.payMethodName = payMethodName;
	}

	public String getPayMethodTip() {
		return payMethodTip;
	}

	public void setPayMethodTip(String payMethodTip) {
		this.payMethodTip = payMethodTip;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getIsDefault() {
		return isDefault;
	}

	/**
	 * 1 marks the currently chosen method, 0 any other.
	 */
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getPaySdk() {
		return paySdk;
	}

	/**
	 * "mobile_alipay" or "weixin" selects the SDK that handles payment; compare with equals.
	 */
	public void setPaySdk(String paySdk) {
		this.paySdk = paySdk;
	}

	/**
	 * Availability is stored as the received string.
	 */
	public void setIsCanBeUsed(String isCanBeUsed) {
		this.isCanBeUsed = isCanBeUsed;
	}
}
