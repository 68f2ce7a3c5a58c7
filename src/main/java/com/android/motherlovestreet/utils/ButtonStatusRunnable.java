package com.android.motherlovestreet.utils;

/**
 * 修改网页中领取按钮的文字和背景色
 */
class ButtonStatusRunnable implements Runnable {

	/**
	 * Used as a Runnable so the page function is called on the WebView's thread.
	 */
	final JsObject owner;
	final String text;
	final String backgroundColor;

	ButtonStatusRunnable(JsObject o, String text, String backgroundColor) {
		owner = o;
		this.text = text;
		this.backgroundColor = backgroundColor;
	}

	@Override
	public void run() {
		// The text and colour are placed inside single quotes as page function arguments.
		owner.mWebView.loadUrl("javascript:changeTicketButtonStatus('" + text + "','" + backgroundColor + "');");
	}
}
