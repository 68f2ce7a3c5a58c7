package com.android.motherlovestreet.model;

/**
 * 商品sku
 */
public class Gift {

	/** sku ID */
	private String skuId;
	/** 销售价 */
	private String salesPrice;
	/** 市场价 */
	private String marketPrice;
	/** 库存数量 */
	private String quantity;
	/** 属性值组合，以分号分隔 */
	private String properties;

	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getQuantity() {
		return quantity;
	}

	/**
	 * Stock is a string; parse it before checking a quantity against it.
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getProperties() {
		return properties;
	}

	/**
	 * Property values joined by semicolons; split on ";" to match them against the values the user
	 * picked.
	 */
	public void setProperties(String properties) {
		this.properties = properties;
	}
}
