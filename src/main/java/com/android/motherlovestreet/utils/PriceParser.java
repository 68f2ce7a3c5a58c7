package com.android.motherlovestreet.utils;

/**
 * 价格文字转为数值
 */
public class PriceParser {

	/**
	 * 解析价格，无法解析时为0
	 */
	public float parse(String price) {
		float value = 0;
		try {
			// Null, empty or non-numeric text gives 0 instead of throwing.
			value = Float.parseFloat(price);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
