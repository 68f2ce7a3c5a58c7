package com.android.motherlovestreet.model;

/**
 * 专场活动（满减、折扣等）
 */
public class SpecialActivity {

	/** 优惠值：满减为金额，折扣为百分比 */
	private String awardValue;
	/** 满足条件的金额 */
	private String condition;
	/** 活动说明 */
	private String promotion;
	/** 活动类型：1 满减，2 折扣 */
	private String type;

	/**
	 * Read this with type: for "1" it is an amount, for "2" a percentage.
	 */
	public String getAwardValue() {
		return awardValue;
	}

	public void setAwardValue(String awardValue) {
		this.awardValue = awardValue;
	}

	/**
	 * The condition amount is text; the caller parses it.
	 */
	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getPromotion() {
		return promotion;
	}

	public void setPromotion(String promotion) {
		this.promotion = promotion;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
