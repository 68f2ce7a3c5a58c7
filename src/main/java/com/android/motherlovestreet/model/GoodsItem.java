package com.android.motherlovestreet.model;

/**
 * 订单详情中的一件商品
 */
public class GoodsItem {

	/**
	 * Ids, amount and prices are strings as received; parse amount before arithmetic.
	 */
	public String goodsId;
	public String productId;
	/** 是否已申请售后：0 未申请 */
	public int isApplyAfterMarket;
	/** 是否已评论：0 未评论 */
	public int isRemark;
	/** 购买数量 */
	public String amount;
	public String imgUrl;
	public String name;
	/** 售价 */
	public String salePrice;
	/** 优惠价 */
	public String discountPrice;
	/** 规格 */
	public String detail;
}
