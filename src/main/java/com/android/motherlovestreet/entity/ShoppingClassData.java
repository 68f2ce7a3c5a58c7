package com.android.motherlovestreet.entity;

import java.util.List;

/**
 * 购物清单中的一类商品：标题、商品组、运费、合计和限购
 */
public class ShoppingClassData {

	/** 标题 */
	private String title;
	/** 商品组 */
	private List<ShoppingGoodsGroup> goodsGroups;
	/** 运费 */
	private String freight;
	/** 合计金额 */
	private String sum;
	/** 限购数量 */
	private int limitNumber;
	/** 限购说明 */
	private String limitText;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * goodsGroups, sum and limitText have no setters and stay null unless filled some other way.
	 */
	public List<ShoppingGoodsGroup> getGoodsGroups() {
		return goodsGroups;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getSum() {
		return sum;
	}

	/**
	 * Reads 0 when the limit was never set.
	 */
	public int getLimitNumber() {
		return limitNumber;
	}

	public void setLimitNumber(int limitNumber) {
		this.limitNumber = limitNumber;
	}

	public String getLimitText() {
		return limitText;
	}
}
