package com.android.motherlovestreet.model;

import java.util.ArrayList;

/**
 * 售后单（我的售后列表中的一项）
 */
public class AftermarketItem {
	/** 售后单号 */
	public String itemNo;
	/** 售后类型 0 换货 1 退货 2 退款 */
	public int type;
	/** 处理进度 */
	public String progressStatus;
	/** 售后商品 */
	public ArrayList<AftermarketGoods> goodsList = new ArrayList<AftermarketGoods>();

	/**
	 * 售后单中的商品
	 */
	public static class AftermarketGoods {
		/**
		 * goodsId names the goods; productId names the spec within it.
		 */
		public String goodsId;
		public String productId;
		public String goodsName;
		/** 数量 */
		public String amount;
		public String imageUrl;
		/** 规格说明 */
		public String detail;
	}
}
