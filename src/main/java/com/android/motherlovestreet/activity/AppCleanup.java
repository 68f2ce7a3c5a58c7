package com.android.motherlovestreet.activity;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 页面退出时的清理工作
 */
class AppCleanup {

	/**
	 * 清除图片的内存缓存
	 *
	 * @param context 退出的页面
	 */
	static void clearCache(Context context) {
		// Only the memory cache is cleared; images cached on disk remain.
		ImageLoader.getInstance().clearMemoryCache();
	}
}
