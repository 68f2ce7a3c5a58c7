/*
 * Click handler for the splash skip button. Like reaching the last guide page, it records the
 * version code under "isFirst", starts the home screen, and finishes the splash.
 */
package com.android.motherlovestreet;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.HomeActivity;

import java.util.HashMap;

class JumpClickListener implements View.OnClickListener {

	final Splash splash;

	JumpClickListener(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("isFirst", splash.getVersionCode() + "");
		splash.prefs.saveValues(map);
		Intent intent = new Intent(splash, HomeActivity.class);
		splash.startActivity(intent);
		splash.finish();
	}

}
