package com.android.motherlovestreet.model;

import java.util.ArrayList;

/**
 * 订单列表中的一个订单
 */
public class Order {

	/** 订单号 */
	public String orderNo;
	/** 订单总额 */
	public String totalPrice;
	/** 商品数量 */
	public String totalAmount;
	/** 下单时间 */
	public String date;
	/** 优惠价 */
	public String preferentialPrice;
	/** 支付倒计时 */
	public String countDownTime;
	/** 支付方式ID */
	public String payMethodId;
	/** 订单种类：1 待付款，2 待收货，3 待评价，4 已完成，5 已取消，6 售后中 */
	public String orderKind;
	/** 配送时间 */
	public String sendDate;
	/** 配送ID */
	public String deliverId;
	/** 订单类型（传给订单详情） */
	public String orderType;
	/** 订单中的商品 */
	public ArrayList<OrderGoods> goodsList = new ArrayList<OrderGoods>();

	/**
	 * 订单中的一个商品
	 */
	public static class OrderGoods {
		public String goodsId;
		/** 商品名称 */
		public String name;
		/** 购买数量 */
		public String amount;
		/**
		 * Price and amount are strings as received; a line total needs both parsed, e.g. "2" ×
		 * "9.90" = 19.80.
		 */
		public String price;
		public String imageUrl;
		/** 规格 */
		public String detail;
	}
}
