package com.android.motherlovestreet.model;

import java.io.Serializable;

/**
 * 确认订单中的商品
 */
public class OrderGoods implements Serializable {

	/**
	 * Changing this value makes previously serialized order goods unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/** 商品ID */
	private String goodsId;
	/** 货品（规格）ID */
	private String productId;
	/** 商品名称 */
	private String goodsName;
	/** 商品图片 */
	private String goodsPicUrl;
	/** 商品属性 */
	private String properties;
	/** 销售价 */
	private String salesPrice;
	/** 数量 */
	private int amount;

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

	public String getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	public int getAmount() {
		return amount;
	}

	/**
	 * Amount is an int while salesPrice is a string; the line total is amount times the parsed
	 * price, e.g. 3 × "12.50" = 37.50.
	 */
	public void setAmount(int amount) {
		this.amount = amount;
	}
}
