/*
 * Sets up skinning when the application process starts, by initialising SkinManager with this
 * application and then loading the default skin.
 */
package com.dranotia.android.framework.base;

import android.app.Application;

import com.dranotia.android.framework.skin.loader.SkinManager;

public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		initFramework();
	}

	/**
	 * <p>Title: initFramework</p>
	 * <p>Description: 初始化framework</p>
	 */
	private void initFramework() {
		// 初始化皮肤管理器
		SkinManager.getInstance().init(this);
		SkinManager.getInstance().loadDefaultSkin();
	}
	
}
