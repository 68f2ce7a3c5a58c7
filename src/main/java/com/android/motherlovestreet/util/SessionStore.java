package com.android.motherlovestreet.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 应用设置存储（服务器地址 changeAddress、引导页版本 isFirst 等），保存在 SharedPreferences 中
 */
public class SessionStore {

	/** 存储文件名 */
	public static final String PREFS_NAME = "motherlovestreet";

	private SharedPreferences prefs = null;

	public SessionStore(Context context) {
		this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取一个值，没有时返回空字符串
	 */
	public String getValue(String key) {
		// A missing key reads as an empty string.
		return prefs.getString(key, "");
	}

	public String getString(String key) {
		return getValue(key);
	}

	public String get(String key) {
		return getValue(key);
	}

	/**
	 * 保存一组值
	 */
	public void saveValues(Map<String, String> values) {
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		// All values are written together in one synchronous commit.
		editor.commit();
	}

	public void save(Map<String, String> values) {
		saveValues(values);
	}
}
