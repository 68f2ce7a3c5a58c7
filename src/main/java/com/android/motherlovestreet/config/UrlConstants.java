package com.android.motherlovestreet.config;

/**
 * 网页路径（接在 changeAddress 服务器地址之后）
 */
public final class UrlConstants {

	/** 关于我们 */
	public static final String aboutUrl = "appindex/about";
}
