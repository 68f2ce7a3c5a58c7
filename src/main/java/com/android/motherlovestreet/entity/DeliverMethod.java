package com.android.motherlovestreet.entity;

import java.io.Serializable;

/**
 * 配送方式
 */
public class DeliverMethod implements Serializable {

	/**
	 * Fixed so serialized instances stay readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/** 配送方式ID */
	private String deliverMethodId;
	/** 配送方式名称 */
	private String deliverMethodName;
	/** 是否支持：1 支持 */
	private int isSupport;
	/** 配送价格 */
	private String price;

	public String getDeliverMethodId() {
		return deliverMethodId;
	}

	public void setDeliverMethodId(String deliverMethodId) {
		this.deliverMethodId = deliverMethodId;
	}

	public String getDeliverMethodName() {
		return deliverMethodName;
	}

	public void setDeliverMethodName(String deliverMethodName) {
		this.deliverMethodName = deliverMethodName;
	}

	/**
	 * Only a setter exists for isSupport; 1 means supported, per the field comment.
	 */
	public void setIsSupport(int isSupport) {
		this.isSupport = isSupport;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
