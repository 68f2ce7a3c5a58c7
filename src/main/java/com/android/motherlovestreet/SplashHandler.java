/*
 * Handler bound to the splash activity. The splash posts its delayed home jump through it, and it
 * adds no message handling of its own.
 */
package com.android.motherlovestreet;

import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {

	final Splash splash;

	SplashHandler(Splash splash) {
		this.splash = splash;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
