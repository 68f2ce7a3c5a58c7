package com.android.motherlovestreet.startup;

import com.android.motherlovestreet.MainApplication;
import com.android.motherlovestreet.util.CrashHandler;

/**
 * 应用启动时的初始化：注册全局异常处理
 */
public final class AppInitializer {

	public static void init() {
		// The crash handler gets the application instance, not an activity.
		CrashHandler.getInstance().init(MainApplication.getInstance());
	}
}
