package com.android.motherlovestreet.utils;

import android.app.Activity;

/**
 * 网页页面的辅助类，持有所在的网页页面
 */
public class WebUtils {

	/**
	 * Set once in the constructor and never replaced.
	 */
	final Activity activity;

	public WebUtils(Activity activity) {
		this.activity = activity;
	}
}
