package com.android.motherlovestreet.util;

import java.util.Calendar;

/**
 * 居民身份证号码校验：15位或18位，出生日期须为真实日期，18位的末位须与校验码一致
 */
public class IdCardValidator {

	/** 前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和除以11的余数对应的校验码 */
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static boolean isValid(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Trimming and upper-casing let a trailing lowercase 'x' match the check code 'X'.
		idCard = idCard.trim().toUpperCase();
		if (idCard.length() == 15) {
			// 15位：6位地区码 + 6位出生日期(yyMMdd) + 3位顺序码，出生年份为19yy
			if (!isDigits(idCard)) {
				return false;
			}
			// A 15-digit number always gets a 19yy year, so "00" becomes 1900.
			return isValidDate(1900 + Integer.parseInt(idCard.substring(6, 8)),
					Integer.parseInt(idCard.substring(8, 10)),
					Integer.parseInt(idCard.substring(10, 12)));
		} else if (idCard.length() == 18) {
			// 18位：6位地区码 + 8位出生日期(yyyyMMdd) + 3位顺序码 + 1位校验码
			String body = idCard.substring(0, 17);
			// Only the first 17 characters must be digits; the last one may be 'X'.
			if (!isDigits(body)) {
				return false;
			}
			if (!isValidDate(Integer.parseInt(idCard.substring(6, 10)),
					Integer.parseInt(idCard.substring(10, 12)),
					Integer.parseInt(idCard.substring(12, 14)))) {
				return false;
			}
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Builds the weighted sum of 17 digits. sum % 11 indexes CHECK_CODES; for example,
				// remainder 2 requires 'X' as the last character.
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			return CHECK_CODES[sum % 11] == idCard.charAt(17);
		}
		return false;
	}

	private static boolean isDigits(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 出生日期须是1900年以后、不晚于今天的真实日期
	 */
	private static boolean isValidDate(int year, int month, int day) {
		// Months outside 1 to 12 are rejected before Calendar sees them.
		if (year < 1900 || month < 1 || month > 12 || day < 1) {
			return false;
		}
		Calendar birth = Calendar.getInstance();
		birth.setLenient(false);
		birth.clear();
		birth.set(year, month - 1, 1);
		// Checks the day against the real month length, so 29 February passes only in leap years.
		if (day > birth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			return false;
		}
		birth.set(Calendar.DAY_OF_MONTH, day);
		// A birth date of today is accepted; any later date fails.
		return !birth.after(Calendar.getInstance());
	}
}
