package com.android.motherlovestreet.config;

/**
 * 订单详情页用到的接口地址
 */
public final class Address {

	/** 订单详情 */
	public static final String URL_GET_ORDER_DETAIL = ApiUrls.ORDER_DETAIL;
	/** 取消订单 */
	public static final String CANCEL_ORDER = ApiUrls.cancelOrder;
	/** 删除订单 */
	public static final String DELETE_ORDER = ApiUrls.API + "deleteOrder";
	/** 提醒卖家发货（催单） */
	public static final String REMIND_ORDER = ApiUrls.API + "remindOrder";
	/** 重新购买：把订单的商品加入购物车 */
	public static final String REBUY_ADDITION = ApiUrls.buyAgainUrl;
}
