package com.android.motherlovestreet.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车接口返回的数据：有效商品、失效商品、促销活动和倒计时
 */
public class CartResponse {

	/** 购物车商品总数 */
	private int amount;
	/** 购物车剩余时间（秒） */
	private int surplusTime;
	/** 有效商品 */
	private ArrayList<CartGroup> validGroups;
	/** 失效商品 */
	private ArrayList<CartGroup> invalidGroups;
	/** 促销活动：PromotionArray、FullGiftsArray、PostageArray */
	private HashMap<String, ArrayList<HashMap<String, String>>> properties;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getSurplusTime() {
		return surplusTime;
	}

	/**
	 * Countdown in seconds as sent; nothing here counts it down.
	 */
	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}

	public ArrayList<CartGroup> getValidGroups() {
		return validGroups;
	}

	public void setValidGroups(ArrayList<CartGroup> validGroups) {
		this.validGroups = validGroups;
	}

	public ArrayList<CartGroup> getInvalidGroups() {
		return invalidGroups;
	}

	public void setInvalidGroups(ArrayList<CartGroup> invalidGroups) {
		this.invalidGroups = invalidGroups;
	}

	public HashMap<String, ArrayList<HashMap<String, String>>> getProperties() {
		return properties;
	}

	/**
	 * Keys PromotionArray, FullGiftsArray and PostageArray each map to a list of string maps; a
	 * missing key gives null from get.
	 */
	public void setProperties(HashMap<String, ArrayList<HashMap<String, String>>> properties) {
		this.properties = properties;
	}
}
