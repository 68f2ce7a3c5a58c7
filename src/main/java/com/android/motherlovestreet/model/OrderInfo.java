package com.android.motherlovestreet.model;

import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderInfo {

	/** 订单号 */
	public String orderNo;
	/** 订单状态：1 待付款，2 待收货，3 待评价，4 已完成，5 已取消 */
	public String status;
	/** 配送方式 */
	public String deliverMeasure;
	/** 支付方式 */
	public String payMeasure;
	/** 下单时间 */
	public String date;
	/** 确认收货时间 */
	public String confirmDate;
	/** 支付时间 */
	public String payDate;
	/** 售后是否过期：0 未过期 */
	public int aftermarketTimeout;
	/** 物流单号 */
	public String deliverId;
	/** 物流状态 */
	public String deliverStatus;
	/** 发票抬头 */
	public String invoiceTitle;
	/** 是否开发票：0 不开 */
	public String isInvoice;
	/** 支付状态 */
	public String payStatus;
	/** 订单备注 */
	public String orderRemark;
	/** 收货人 */
	public String receiverId;
	/**
	 * Receiver fields are plain strings from the order; none is checked or formatted here.
	 */
	public String receiverName;
	public String receiverTel;
	public String receiverProvince;
	public String receiverCity;
	public String receiverDistrict;
	public String receiverAddress;
	/**
	 * Kept as a string, so leading zeros in the postcode are not lost.
	 */
	public String receiverPostCode;
	/** 商品总价 */
	public String totalSalePrice;
	/** 实付金额 */
	public String realPayPrice;
	/** 优惠金额 */
	public String totalDiscountPrice;
	/** 运费 */
	public String freightPrice;
	/** 支付倒计时（秒） */
	public String countDownTime;
	/** 是否已申请退款：0 未申请 */
	public int isApplyRefund;
	/** 按专场分组的商品 */
	public ArrayList<SpecialFieldGroup> groups = new ArrayList<SpecialFieldGroup>();
}
