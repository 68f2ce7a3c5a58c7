package com.android.motherlovestreet.model;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class GoodsDetail {

	/** 商品ID */
	private int goodsId;
	/** 商品名称 */
	private String title;
	/** 价格提示信息，如市场价 */
	private String priceTips;
	/** 销售价 */
	private String salesPrice;
	/** 基础价 */
	private String basePrice;
	/** 入驻商地址 */
	private String supplierAddress;
	/** 商家ID，0为自营 */
	private String sellerId;
	/** 市场价 */
	private String marketPrice;
	/** 折扣 */
	private String discount;
	/** 商品网页地址 */
	private String webDetailUrl;
	/** 收藏状态：0为未收藏，1为已收藏 */
	private int collectionState;
	/** 供应商（特卖）信息 */
	private Shop shop;
	/** 商品库存 */
	private int goodsNum;
	/** 是否可售 */
	private int available;
	/** 是否已删除 */
	private String deleted;
	/** 活动开始时间（秒） */
	private String startTime;
	/** 活动结束时间（秒） */
	private String endTime;
	/** 服务器当前时间（秒） */
	private String currentTime;
	/** 图文详情地址 */
	private String graphicDetails;
	/** 商品参数地址 */
	private String commodityParameter;
	/** 评论数 */
	private int commentNumber;
	/** 商品活动 */
	private ArrayList<Attribute> activities = new ArrayList<Attribute>();
	/** 商品图片 */
	private ArrayList<GoodsPicture> pictures = new ArrayList<GoodsPicture>();
	/** 商品属性分组 */
	private ArrayList<Comment> properties = new ArrayList<Comment>();
	/** 商品sku */
	private ArrayList<Gift> skuList = new ArrayList<Gift>();
	/** 活动商品的销售状态：1、2为已售罄 */
	private String salesState;
	/** 促销状态：2为活动已结束 */
	private int promotionState;

	/**
	 * The id is an int here, while the other models keep goods ids as strings.
	 */
	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPriceTips() {
		return priceTips;
	}

	public void setPriceTips(String priceTips) {
		this.priceTips = priceTips;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}

	public String getSupplierAddress() {
		return supplierAddress;
	}

	public void setSupplierAddress(String supplierAddress) {
		this.supplierAddress = supplierAddress;
	}

	public String getSellerId() {
		return sellerId;
	}

	/**
	 * "0" means self-operated goods; any other id is a third-party seller.
	 */
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getWebDetailUrl() {
		return webDetailUrl;
	}

	public void setWebDetailUrl(String webDetailUrl) {
		this.webDetailUrl = webDetailUrl;
	}

	public int getCollectionState() {
		return collectionState;
	}

	/**
	 * 0 not collected, 1 collected; flip between these two only.
	 */
	public void setCollectionState(int collectionState) {
		this.collectionState = collectionState;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public void setAvailable(int available) {
		this.available = available;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * Start, end and current time are all seconds from the server as strings; time left is endTime
	 * minus currentTime, e.g. 1000 - 400 = 600 seconds.
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	/**
	 * Compare start and end with this value rather than the device clock, so a wrong phone clock
	 * does not shift the countdown.
	 */
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getGraphicDetails() {
		return graphicDetails;
	}

	public void setGraphicDetails(String graphicDetails) {
		this.graphicDetails = graphicDetails;
	}

	public String getCommodityParameter() {
		return commodityParameter;
	}

	public void setCommodityParameter(String commodityParameter) {
		this.commodityParameter = commodityParameter;
	}

	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}

	public ArrayList<Attribute> getActivities() {
		return activities;
	}

	/**
	 * Replacing the default empty list with null makes the getter return null.
	 */
	public void setActivities(ArrayList<Attribute> activities) {
		this.activities = activities;
	}

	public ArrayList<GoodsPicture> getPictures() {
		return pictures;
	}

	public void setPictures(ArrayList<GoodsPicture> pictures) {
		this.pictures = pictures;
	}

	public ArrayList<Comment> getProperties() {
		return properties;
	}

	public void setProperties(ArrayList<Comment> properties) {
		this.properties = properties;
	}

	public ArrayList<Gift> getSkuList() {
		return skuList;
	}

	public void setSkuList(ArrayList<Gift> skuList) {
		this.skuList = skuList;
	}

	/**
	 * Both "1" and "2" mean sold out; compare as strings.
	 */
	public String getSalesState() {
		return salesState;
	}

	/**
	 * 2 means the promotion has ended.
	 */
	public int getPromotionState() {
		return promotionState;
	}
}
