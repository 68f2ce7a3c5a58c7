package com.android.motherlovestreet.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdCardValidatorTest {

	@Test
	public void lengthBirthDateAndCheckDigit() {
		// 18 位：校验码对（X 不分大小写），15 位：只看出生日期
		assertTrue(IdCardValidator.isValid("11010519491231002X"));
		assertTrue(IdCardValidator.isValid("11010519491231002x"));
		assertTrue(IdCardValidator.isValid("330106199003071236"));
		// A 15-digit number has no check digit, so only its birth date decides.
		assertTrue(IdCardValidator.isValid("110105491231002"));
		// 长度
		assertFalse(IdCardValidator.isValid(null));
		assertFalse(IdCardValidator.isValid("1101051949123100"));
		assertFalse(IdCardValidator.isValid("11010519491231002X1"));
		// 校验码、非数字
		assertFalse(IdCardValidator.isValid("110105194912310021"));
		assertFalse(IdCardValidator.isValid("1101051949123A002X"));
		// 出生日期：闰年 2 月 29 日、不存在的日期、将来
		assertTrue(IdCardValidator.isValid("110105200002290013"));
		// 1999 was not a leap year, so 29 February does not exist.
		assertFalse(IdCardValidator.isValid("110105199902290013"));
		// Month 13.
		assertFalse(IdCardValidator.isValid("110105491331002"));
		// A birth date in 2099 lies in the future.
		assertFalse(IdCardValidator.isValid("110105209901010012"));
	}
}
