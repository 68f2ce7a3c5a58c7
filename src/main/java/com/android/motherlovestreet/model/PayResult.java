package com.android.motherlovestreet.model;

import android.text.TextUtils;

/**
 * 支付宝支付结果：解析PayTask返回的 resultStatus={...};memo={...};result={...}
 */
public class PayResult {

	private String rawResult;
	/** 结果码：9000 支付成功，8000 支付结果确认中，其他为失败 */
	private String resultStatus;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	/**
	 * 解析支付结果
	 */
	public void parse() {
		// Null or empty input leaves resultStatus null.
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		String prefix = "resultStatus={";
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith(prefix)) {
				// Takes the text between the prefix and the last "}", e.g. "resultStatus={9000}"
				// gives "9000".
				resultStatus = resultParam.substring(prefix.length(), resultParam.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
