package com.android.motherlovestreet.model;

import java.util.List;
import java.util.Observable;

/**
 * 购物车中的专场：专场下的活动和商品
 */
public class Special extends Observable {

	/** 专场ID */
	private String specialId;
	/** 专场名称 */
	private String specialName;
	/** 专场活动 */
	private List<SpecialActivity> activities;
	/** 专场商品 */
	private List<CartGoods> goods;

	/**
	 * The setters here never notify observers, and both lists are kept as passed, not copied, and
	 * may be null.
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

	public List<SpecialActivity> getActivities() {
		return activities;
	}

	public void setActivities(List<SpecialActivity> activities) {
		this.activities = activities;
	}

	public List<CartGoods> getGoods() {
		return goods;
	}

	public void setGoods(List<CartGoods> goods) {
		this.goods = goods;
	}
}
