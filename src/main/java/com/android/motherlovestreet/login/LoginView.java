package com.android.motherlovestreet.login;

import android.content.Intent;

/**
 * 登录页面（由 LoginActivity 实现），供 LoginPresenter 读取输入、显示结果
 */
public interface LoginView {

	/** 页面输入的用户名 */
	String getUserName();

	/** 页面输入的密码 */
	String getPassword();

	/** 显示load页面 */
	void showLoadingBar();

	/**
	 * Variant with a message; implementers must also be a Context, as LoginPresenter casts them.
	 */
	void showLoadingBar(String message);

	/** 隐藏load页面 */
	void closeLoadingBar();

	/** 根据意图进行跳转 */
	void startIntent(Intent intent);

	/** 显示服务器返回的异常信息，为空时显示数据异常 */
	void showAbnormal(String message);

	/** 显示错误信息 */
	void showError(int messageId);

	/** 关闭页面 */
	void closeView();

	/** 是否安装了微信客户端 */
	boolean isWeixinInstalled();

	/** 页面是否仍在显示 */
	boolean checkActivityState();
}
