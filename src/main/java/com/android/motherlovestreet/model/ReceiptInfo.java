package com.android.motherlovestreet.model;

import java.io.Serializable;

/**
 * 发票信息
 */
public class ReceiptInfo implements Serializable {

	/**
	 * Fixed at 1; changing the fields carelessly breaks reading objects serialized earlier.
	 */
	private static final long serialVersionUID = 1L;

	/** 是否需要发票：0 不需要，1 需要 */
	private int needInvoice;
	/** 发票抬头类型：1 个人，2 单位 */
	private int invoiceType;
	/** 发票抬头 */
	private String invoiceTitle;

	public int getNeedInvoice() {
		return needInvoice;
	}

	/**
	 * Only 0 and 1 carry meaning here; other values are stored unchecked.
	 */
	public void setNeedInvoice(int needInvoice) {
		this.needInvoice = needInvoice;
	}

	public int getInvoiceType() {
		return invoiceType;
	}

	/**
	 * Only 1 and 2 carry meaning; 0 is the default until set.
	 */
	public void setInvoiceType(int invoiceType) {
		this.invoiceType = invoiceType;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}
}
