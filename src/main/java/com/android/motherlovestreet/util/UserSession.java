package com.android.motherlovestreet.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.motherlovestreet.login.LoginActivity;

/**
 * 用户登录状态：登录后保存 Key、PrivateKey、用户名、手机号，退出或会话过期时清除
 */
public class UserSession {

	/** 存储文件名 */
	public static final String PREFS_NAME = "user_session";
	/** 登录成功广播 */
	public static final String ACTION_LOGIN = "com.android.motherlovestreet.login.success";
	/** 退出登录广播 */
	public static final String ACTION_LOGOUT = "com.android.motherlovestreet.logout.success";

	private Context context = null;
	private SharedPreferences prefs = null;

	public UserSession(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** 登录后服务器给的 Key，未登录时为空字符串 */
	public String getKey() {
		// Login state depends only on this value being non-empty.
		return prefs.getString("Key", "");
	}

	public String getMemberKey() {
		return getKey();
	}

	public String getSessionKey() {
		return getKey();
	}

	public String getApiKey() {
		return getKey();
	}

	public String getPrivateKey() {
		return prefs.getString("PrivateKey", "");
	}

	public String getUserName() {
		return prefs.getString("UserName", "");
	}

	public String getUserPhone() {
		return prefs.getString("UserPhone", "");
	}

	/** 是否已登录 */
	public boolean isLoggedIn() {
		return !TextUtils.isEmpty(getKey());
	}

	public boolean isLogin() {
		return isLoggedIn();
	}

	public boolean hasData() {
		return isLoggedIn();
	}

	/** 保存登录信息 */
	public void save(String key, String privateKey, String userName) {
		// UserPhone keeps its previous value.
		prefs.edit().putString("Key", key).putString("PrivateKey", privateKey)
				.putString("UserName", userName).commit();
	}

	/** 保存登录信息（绑定手机后） */
	public void saveLoginInfo(String key, String userName, String userPhone) {
		// PrivateKey keeps its previous value.
		prefs.edit().putString("Key", key).putString("UserName", userName)
				.putString("UserPhone", userPhone).commit();
	}

	/** 清除登录信息 */
	public void clear() {
		// Removes every key in this file, including ChannelChecked.
		prefs.edit().clear().commit();
	}

	public void clearSession() {
		clear();
	}

	/** 退出登录，并通知各页面 */
	public void logout() {
		clear();
		// The broadcast is sent after clearing, so receivers already see the logged-out state.
		context.sendBroadcast(new Intent(ACTION_LOGOUT));
	}

	/** 会话过期（或在别处登录）：退出并重新登录 */
	public void handleSessionExpired() {
		// Logout runs first, so the login page opens with no stored key.
		logout();
		startLogin();
	}

	public void relogin() {
		handleSessionExpired();
	}

	public void handleRemoteLogin() {
		handleSessionExpired();
	}

	/** 打开登录页面 */
	public void startLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void login() {
		startLogin();
	}

	public void toLogin() {
		startLogin();
	}

	public void goLogin() {
		startLogin();
	}

	public void goToLogin() {
		startLogin();
	}

	public void gotoLogin() {
		startLogin();
	}

	public void requestLogin() {
		startLogin();
	}

	public void showLogin() {
		startLogin();
	}

	/** 渠道号是否已检测过（只检测一次） */
	public boolean isChannelChecked() {
		// Reading also marks the channel as checked. The first call returns false, and later calls
		// return true until clear.
		boolean checked = prefs.getBoolean("ChannelChecked", false);
		prefs.edit().putBoolean("ChannelChecked", true).commit();
		return checked;
	}
}
