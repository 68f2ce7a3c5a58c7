package com.android.motherlovestreet.entity;

import com.android.motherlovestreet.model.CartGroup;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购物车数据：商品总数、倒计时、有效商品、失效商品、活动（满减、满赠、包邮）
 */
public class CartData {

	/**
	 * Total goods count in the cart.
	 */
	private int amount;
	/**
	 * Remaining countdown time; the unit is set by the data source.
	 */
	private long surplusTime;
	/**
	 * Valid goods groups; null until set.
	 */
	private ArrayList<CartGroup> cartItems;
	private ArrayList<CartGroup> invalidItems;
	/**
	 * Raw map with no fixed key or value types, so readers must cast entries themselves.
	 */
	private HashMap activities;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public long getSurplusTime() {
		return surplusTime;
	}

	public void setSurplusTime(long surplusTime) {
		this.surplusTime = surplusTime;
	}

	public ArrayList<CartGroup> getCartItems() {
		return cartItems;
	}

	public void setCartItems(ArrayList<CartGroup> cartItems) {
		this.cartItems = cartItems;
	}

	public ArrayList<CartGroup> getInvalidItems() {
		return invalidItems;
	}

	public void setInvalidItems(ArrayList<CartGroup> invalidItems) {
		this.invalidItems = invalidItems;
	}

	public HashMap getActivities() {
		return activities;
	}

	public void setActivities(HashMap activities) {
		this.activities = activities;
	}
}
