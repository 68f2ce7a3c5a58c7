/*
 * Runnable posted by the splash screen after a delay. It opens the home screen, then finishes the
 * splash so Back does not return to it.
 */
package com.android.motherlovestreet;

import android.content.Intent;

import com.android.motherlovestreet.activity.HomeActivity;

class HomeJumpTask implements Runnable {

	final Splash splash;

	HomeJumpTask(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void run() {
		Intent intent = new Intent(splash, HomeActivity.class);
		
		splash.startActivity(intent);
		
		splash.finish();
	}
}
