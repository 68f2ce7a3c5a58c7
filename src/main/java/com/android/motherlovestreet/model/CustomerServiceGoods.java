package com.android.motherlovestreet.model;

/**
 * 可申请售后的订单商品
 */
public class CustomerServiceGoods {
	private String goodsId;
	private String productId;
	private String goodsName;
	private String imageUrl;
	/** 规格 */
	private String properties;
	/** 是否已申请售后 */
	private boolean remark;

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getProperties() {
		return properties;
	}

	/**
	 * Spec text is shown as received.
	 */
	public void setProperties(String properties) {
		this.properties = properties;
	}

	public boolean isRemark() {
		return remark;
	}

	/**
	 * True once after-sales service has been requested for this item; it holds no remark text.
	 */
	public void setRemark(boolean remark) {
		this.remark = remark;
	}
}
