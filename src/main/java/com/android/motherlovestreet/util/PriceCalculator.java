package com.android.motherlovestreet.util;

import java.math.BigDecimal;

/**
 * 价格计算：用 BigDecimal 做加减，避免浮点误差
 */
public class PriceCalculator {

	/**
	 * 两个数相加
	 */
	public float add(Number v1, Number v2) {
		// Builds from decimal text, so 0.1 stays exactly 0.1. The result is still converted back
		// to float.
		BigDecimal b1 = new BigDecimal(v1.toString());
		BigDecimal b2 = new BigDecimal(v2.toString());
		return b1.add(b2).floatValue();
	}

	/**
	 * 两个数相减
	 *
	 * @param v1 被减数
	 * @param v2 减数
	 */
	public float subtract(float v1, float v2) {
		// Float.toString gives the shortest text, so 10.1f - 0.1f is exactly 10.0 before
		// conversion.
		BigDecimal b1 = new BigDecimal(Float.toString(v1));
		BigDecimal b2 = new BigDecimal(Float.toString(v2));
		return b1.subtract(b2).floatValue();
	}
}
