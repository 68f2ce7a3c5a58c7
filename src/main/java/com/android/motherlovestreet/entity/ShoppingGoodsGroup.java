package com.android.motherlovestreet.entity;

import java.util.List;

/**
 * 购物清单中一个商城的商品组
 */
public class ShoppingGoodsGroup {

	/** 商城ID */
	private String mallId;
	/** 商品 */
	private List<GoodsItem> goodsList;
	/** 小计金额 */
	private String amount;

	/**
	 * mallId has no setter and stays null unless filled some other way.
	 */
	public String getMallId() {
		return mallId;
	}

	public List<GoodsItem> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsItem> goodsList) {
		this.goodsList = goodsList;
	}

	/**
	 * Subtotal is kept as text, not a number.
	 */
	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
