/* Stand-in for com.thirdparty's StringUtil (not served): string checks. */
package com.thirdparty.core.common.text;

public class StringUtil {

	/** 字符串为 null、空串或只有空白时为空 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
