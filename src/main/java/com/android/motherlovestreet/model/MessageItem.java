package com.android.motherlovestreet.model;

/**
 * 消息（系统消息、物流消息、优惠促销）
 */
public class MessageItem {

	private String messageId;
	private String title;
	private String content;
	private String date;
	private String deliverId;
	private String orderNo;
	private String orderStatus;
	// 页面跳转（JS）链接，形如 模块名:JSON参数
	private String jsonUrl;
	// 消息里的网页链接
	private String url;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/** 消息时间 */
	public String getTime() {
		return date;
	}

	public String getDeliverId() {
		return deliverId;
	}

	public void setDeliverId(String deliverId) {
		this.deliverId = deliverId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getJsonUrl() {
		return jsonUrl;
	}

	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** 系统消息、优惠促销的链接：消息里的网页链接 */
	public String getLinkUrl() {
		return url;
	}

	/** 物流消息的链接：所属订单（查看订单详情） */
	public String getNoticeLinkUrl() {
		return orderNo;
	}

	/** 优惠促销没有网页链接时的页面跳转链接 */
	public String getAltLinkUrl() {
		return jsonUrl;
	}
}
