package com.android.motherlovestreet.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * 状态栏样式：与白色标题栏同色，状态栏文字为深色
 */
public class StatusBarStyler {

	private final Activity activity;

	public StatusBarStyler(Activity activity) {
		this.activity = activity;
	}

	public void apply() {
		// Dark status bar icons need API 23; older versions keep the default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Window window = activity.getWindow();
			window.setStatusBarColor(Color.WHITE);
			// Replaces any other system UI visibility flags set on the decor view.
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}
}
