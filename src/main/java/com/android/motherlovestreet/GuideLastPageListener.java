/*
 * Runs when the guide flipper reaches its last page. It stores the current version code under
 * "isFirst", so later launches of the same version skip the guide. It then opens the home screen
 * and finishes the splash activity.
 */
package com.android.motherlovestreet;

import android.content.Intent;

import com.android.motherlovestreet.activity.HomeActivity;
import com.android.motherlovestreet.customview.GestureViewFlipper;

import java.util.HashMap;
import java.util.Map;

class GuideLastPageListener implements GestureViewFlipper.OnLastPageChangedListener {
	
	final Splash splash;
	
	GuideLastPageListener(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void onLastPageReached() {
		// 最后页面时，记录当前版本号
		Map<String, String> map = new HashMap<String, String>();
		map.put("isFirst", splash.getVersionCode() + "");
		splash.prefs.saveValues(map);
		// 跳转
		Intent intent = new Intent(splash, HomeActivity.class);
		splash.startActivity(intent);
		splash.finish();
	}
}
