package com.android.motherlovestreet.model;

/**
 * 商品活动
 */
public class Attribute {

	/** 是否显示Tips(1:显示，0：不显示) */
	private int showTips;
	/** 促销优惠文字 */
	private String promotionText;

	/**
	 * 1 shows the tips, 0 hides them; no getter exists here.
	 */
	public void setShowTips(int showTips) {
		this.showTips = showTips;
	}

	public String getPromotionText() {
		return promotionText;
	}

	public void setPromotionText(String promotionText) {
		this.promotionText = promotionText;
	}
}
