package com.android.motherlovestreet.entity;

/**
 * 购物清单中的一件商品
 */
public class GoodsItem {

	/** 商品ID */
	private String goodsId;
	/** 名称 */
	private String title;
	/** 图片地址 */
	private String imageUrl;
	/** 价格 */
	private String price;
	/** 数量 */
	private String count;
	/** 包装规格 */
	private String packing;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Price is kept as text and not parsed here.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	/**
	 * packing has no setter in this class, so it stays null unless filled some other way.
	 */
	public String getPacking() {
		return packing;
	}
}
