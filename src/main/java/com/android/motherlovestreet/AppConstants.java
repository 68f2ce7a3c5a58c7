/*
 * Compile-time build settings: package name, debug switch, release version code and name, build
 * type, and distribution channel.
 */
package com.android.motherlovestreet;

/**
 * 应用程序的构建参数，包括调试开关、版本、渠道等配置
 */
public final class AppConstants {

	/** 应用程序包名 */
	public static final String PACKAGE_NAME = "com.android.motherlovestreet";

	/**
	 * A static final boolean, so branches that test it are fixed when the code is compiled.
	 */
	public static final boolean DEBUG = false;

	/** 发布版本编号 */
	public static final int VERSION_CODE = 15;
	/** 发布版本名称 */
	public static final String VERSION_NAME = "2.1.1";
	/** 构建类型 */
	public static final String BUILD_TYPE = "release";
	/** 发布渠道 */
	public static final String CHANNEL = "baidu";

}
