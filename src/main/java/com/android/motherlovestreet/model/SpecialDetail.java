package com.android.motherlovestreet.model;

import java.util.List;

/**
 * 订单详情中的专场：专场下的商品、商品金额和活动优惠
 */
public class SpecialDetail {

	/** 专场ID：0 为不属于专场 */
	private String specialId;
	/** 专场名称 */
	private String specialName;
	/** 商品金额 */
	private float goodsPrice;
	/** 活动优惠金额 */
	private float preferencePrice;
	/** 活动优惠说明 */
	private String activityPreStr;
	/** 专场下的商品 */
	private List<CartGoods> goods;

	/**
	 * Compare as text: "0" marks goods that belong to no special.
	 */
	public String getSpecialId() {
		return specialId;
	}

	public void setSpecialId(String specialId) {
		this.specialId = specialId;
	}

	public String getSpecialName() {
		return specialName;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	/**
	 * Prices are float, so sums can carry rounding, e.g. 0.1f + 0.2f is not exactly 0.3.
	 */
	public float getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public void setPreferencePrice(float preferencePrice) {
		this.preferencePrice = preferencePrice;
	}

	public String getActivityPreStr() {
		return activityPreStr;
	}

	public void setActivityPreStr(String activityPreStr) {
		this.activityPreStr = activityPreStr;
	}

	/**
	 * Returns the stored list itself; it is null until set.
	 */
	public List<CartGoods> getGoods() {
		return goods;
	}

	public void setGoods(List<CartGoods> goods) {
		this.goods = goods;
	}
}
