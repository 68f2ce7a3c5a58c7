package com.android.motherlovestreet.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.motherlovestreet.model.Size;

/**
 * 应用配置：可切换的服务器、清单中的 meta-data，以及验证码会话、绑定状态、发票信息的保存
 */
public final class AppConfig {

	/** 设置页可切换的服务器，与 R.array.address_change_text 一一对应 */
	public static final String[] serverUrls = { "http://www.shop.example/", "http://test.shop.example/" };

	/** 发票信息存储文件名 */
	public static final String RECEIPT_PREFS = "receipt_info";

	private static final String CONFIG_PREFS = "app_config";

	/** 读取清单中 application 的 meta-data */
	public static String getMetaValue(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// Null when the key is absent or not a string; also null when there is no
				// meta-data at all.
				return info.metaData.getString(name);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 保存发送验证码时服务器返回的 SessionId */
	public static void saveSessionId(Context context, String sessionId) {
		// commit writes synchronously, so the value is stored before this returns.
		config(context).edit().putString("SessionId", sessionId).commit();
	}

	public static String getSessionId(Context context) {
		// Empty string when nothing has been saved.
		return config(context).getString("SessionId", "");
	}

	/** 保存手机（宽）和邮箱（高）的绑定状态 */
	public static void saveBindInfo(Context context, Size size) {
		config(context).edit().putInt("PhoneBind", size.getWidth())
				.putInt("EmailBind", size.getHeight()).commit();
	}

	public static Size loadBindInfo(Context context) {
		SharedPreferences prefs = config(context);
		Size size = new Size();
		// Both states read as 0 when nothing was saved.
		size.setWidth(prefs.getInt("PhoneBind", 0));
		size.setHeight(prefs.getInt("EmailBind", 0));
		return size;
	}

	/** 清除保存的发票信息 */
	public static void clearReceiptInfo(Context context) {
		// Clears every key in the receipt file, not one field.
		context.getSharedPreferences(RECEIPT_PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}

	private static SharedPreferences config(Context context) {
		return context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
	}
}
