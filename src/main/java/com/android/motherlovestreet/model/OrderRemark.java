package com.android.motherlovestreet.model;

import java.io.Serializable;

/**
 * 订单留言：每个供应商一条
 */
public class OrderRemark implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 供应商ID */
	private String supplyId;
	/** 留言 */
	private String remark;

	public String getSupplyId() {
		return supplyId;
	}

	/**
	 * One remark per supplier; supplyId ties the text to that supplier.
	 */
	public void setSupplyId(String supplyId) {
		this.supplyId = supplyId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
