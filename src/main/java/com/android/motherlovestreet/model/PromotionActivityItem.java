package com.android.motherlovestreet.model;

/**
 * 促销活动（特卖）
 */
public class PromotionActivityItem {

	/** 活动Id */
	private String activityId;
	/** 活动名称 */
	private String activityName;
	/** 活动图片 */
	private String imageUrl;
	/** 商品折扣 */
	private String discount;

	/**
	 * Plain holder for one sale activity; every field is a String stored as given, with no parsing
	 * or checks.
	 */
	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * The discount stays text; callers format or parse it themselves.
	 */
	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}
}
