package com.android.motherlovestreet.model;

/**
 * 订单的最新物流信息
 */
public class LogisticsInfo {

	/** 物流内容 */
	private String content;
	/** 时间 */
	private String time;
	/** 快递单号 */
	private String deliveryCode;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	/**
	 * Time is kept as the received string, not parsed.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	public String getDeliveryCode() {
		return deliveryCode;
	}

	/**
	 * Only the latest entry is held here; the full trace list is in ExpressInfo.
	 */
	public void setDeliveryCode(String deliveryCode) {
		this.deliveryCode = deliveryCode;
	}
}
