/*
 * Shows the crash toast off the crashed thread; Toast needs a Looper, and loop() then blocks until
 * the process ends.
 */
package com.android.motherlovestreet.util;

import android.os.Looper;
import android.widget.Toast;

class CrashToastThread extends Thread {
	final CrashHandler handler;

	CrashToastThread(CrashHandler crashHandler) {
		handler = crashHandler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.context, "很抱歉,程序出现异常即将终止", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
