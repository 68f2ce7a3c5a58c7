package com.android.motherlovestreet.model;

import java.util.ArrayList;

/**
 * 购物车中的一条商品（有效或失效）
 */
public class CartGroup {

	/** 商品ID */
	private String goodsId;
	/** 货品（规格）ID */
	private String productId;
	/** 活动ID */
	private String activityId;
	/** 商品名称 */
	private String goodsName;
	/** 商品图片 */
	private String goodsPicUrl;
	/** 商品属性 */
	private String properties;
	/** 属性值列表 */
	private ArrayList<PropertyValue> propertyList;
	/** 销售价 */
	private String salesPrice;
	/** 市场价 */
	private String marketPrice;
	/** 数量 */
	private int amount;
	/** 库存 */
	private int storeNums;
	/** 是否下架：0 未下架 */
	private String isDel;
	/** 是否选中 */
	private boolean checked;
	/** 是否处于编辑状态 */
	private boolean editMode;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPicUrl() {
		return goodsPicUrl;
	}

	public void setGoodsPicUrl(String goodsPicUrl) {
		this.goodsPicUrl = goodsPicUrl;
	}

	public String getProperties() {
		return properties;
	}

	public void setProperties(String properties) {
		this.properties = properties;
	}

	/**
	 * The list is kept by reference, so later changes to it show up here.
	 */
	public void setPropertyList(ArrayList<PropertyValue> propertyList) {
		this.propertyList = propertyList;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	/**
	 * Prices stay as the strings received; parse them before any arithmetic.
	 */
	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * Nothing here keeps amount positive or within storeNums; whoever edits the quantity must
	 * check stock.
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getStoreNums() {
		return storeNums;
	}

	public void setStoreNums(int storeNums) {
		this.storeNums = storeNums;
	}

	public String getIsDel() {
		return isDel;
	}

	/**
	 * Kept as the raw string; "0" means still on sale, so compare with equals, not as a number.
	 */
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Plain setter: unlike the cart and supplier flags, changing it notifies no observer.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
}
