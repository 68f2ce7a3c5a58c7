package com.android.motherlovestreet.model;

import java.util.Observable;
import java.util.Observer;

/**
 * 购物车中的一件商品（也用于订单、结算中的商品列表）
 * 观察所属专场，专场勾选变化时随之改变选中状态
 */
public class CartGoods implements Observer {

	/** 商品ID */
	private String goodsId;
	/** 货品（规格）ID */
	private String productId;
	/** 商品名称 */
	private String goodsTitle;
	/** 商品图片 */
	private String goodsPicUrl;
	/** 商品属性 */
	private String properties;
	/** 销售价 */
	private String salesPrice;
	/** 市场价 */
	private String marketPrice;
	/** 数量 */
	private int amount;
	/** 是否下架：0 未下架 */
	private String isDel;
	/** 备注（失效商品中为库存数） */
	private String remark;
	/** 规格（失效商品中为活动ID） */
	private String specifications;
	/** 是否选中 */
	private boolean checked;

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

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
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

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	/**
	 * Amount is an int while prices are kept as text.
	 */
	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	/**
	 * In invalid goods this holds the stock count, as text.
	 */
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * In invalid goods this holds the activity id.
	 */
	public String getSpecifications() {
		return specifications;
	}

	public void setSpecifications(String specifications) {
		this.specifications = specifications;
	}

	/**
	 * Named getChecked rather than isChecked.
	 */
	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	/**
	 * 所属专场的勾选状态改变时，商品随之改变
	 */
	@Override
	public void update(Observable observable, Object data) {
		// Only Boolean data acts; notifyObservers() with no argument passes null and is ignored.
		if (data instanceof Boolean) {
			// Any Observable this goods was added to can set its check state, with no check of the
			// sender.
			setChecked((Boolean) data);
		}
	}
}
