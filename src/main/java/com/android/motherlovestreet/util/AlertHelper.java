package com.android.motherlovestreet.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 页面辅助工具：网络状态判断、dp与px换算
 */
public class AlertHelper {

	private Context context;

	public AlertHelper(Context context) {
		this.context = context;
	}

	/**
	 * 网络是否可用
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as offline.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * dp转为px
	 */
	public int dpToPx(int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel. For example, 3 dp at density 1.5 is 4.5, which
		// becomes 5.
		return (int) (dp * scale + 0.5f);
	}
}
