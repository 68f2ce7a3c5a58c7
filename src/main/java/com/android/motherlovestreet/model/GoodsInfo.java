package com.android.motherlovestreet.model;

import java.util.List;

/**
 * 商品清单中的一个供应商：其下的商品、运费、活动优惠和小计
 */
public class GoodsInfo {

	/** 供应商ID：0 为自营 */
	private String id;
	/** 供应商名称 */
	private String shopName;
	/** 发货地 */
	private String shipFrom;
	/** 运费 */
	private float freight;
	/** 运费说明（包邮条件） */
	private String freightNote;
	/** 活动优惠 */
	private float discount;
	/** 小计 */
	private float subtotal;
	/** 商品 */
	private List<CartGoods> goodsList;

	public String getId() {
		return id;
	}

	/**
	 * "0" is self-operated; compare as a string.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShipFrom() {
		return shipFrom;
	}

	public void setShipFrom(String shipFrom) {
		this.shipFrom = shipFrom;
	}

	public float getFreight() {
		return freight;
	}

	/**
	 * Freight, discount and subtotal are floats, which do not hold most cent amounts exactly;
	 * round to two places before display.
	 */
	public void setFreight(float freight) {
		this.freight = freight;
	}

	public String getFreightNote() {
		return freightNote;
	}

	public void setFreightNote(String freightNote) {
		this.freightNote = freightNote;
	}

	public float getDiscount() {
		return discount;
	}

	public void setDiscount(float discount) {
		this.discount = discount;
	}

	public float getSubtotal() {
		return subtotal;
	}

	/**
	 * The subtotal is stored as given and is not recomputed here from the goods, freight and
	 * discount.
	 */
	public void setSubtotal(float subtotal) {
		this.subtotal = subtotal;
	}

	public List<CartGoods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<CartGoods> goodsList) {
		this.goodsList = goodsList;
	}
}
