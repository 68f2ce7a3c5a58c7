package com.android.motherlovestreet.model;

/**
 * 浏览记录中的商品
 */
public class ExploreHistoryInfo {
	private String goodsId;
	private String goodsName;
	private String imageUrl;
	/** 市场价 */
	private String marketPrice;
	/** 售价 */
	private String salePrice;

	public String getGoodsId() {
		return goodsId;
	}

	/**
	 * The id stays a string, matching the other goods models.
	 */
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getSalePrice() {
		return salePrice;
	}

	/**
	 * Both prices stay strings; parse them before comparing marketPrice with salePrice.
	 */
	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}
}
