package com.android.motherlovestreet.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.android.motherlovestreet.activity.VersionUpdateActivity;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新检测：服务器上的版本号大于当前版本时，打开版本更新页面
 */
public class UpdateChecker {

	final Context context;

	public UpdateChecker(Context context) {
		this.context = context;
	}

	/**
	 * 请求最新版本信息
	 */
	public void checkUpdate() {
		HttpClient.get(ApiUrls.versionCheckUrl, context, new RequestParams(), new UpdateCheckHandler(this));
	}

	// 获取当前应用版本号
	int getVersionCode() {
		// Stays 0 if the package is not found, so any server version above 0 opens the update
		// page.
		int code = 0;
		try {
			code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 解析版本信息，有新版本时打开更新页面
	 */
	void handleVersionInfo(String json) {
		try {
			JSONObject jsonData = new JSONObject(json);
			// Only ResultCode 0 is treated as a valid answer.
			if (jsonData.getInt("ResultCode") == 0) {
				// Parsed as a double, so "12" and "12.0" both count as not newer than current code
				// 12.
				double latestVersion = Double.valueOf(jsonData.getString("VersionCode"));
				if (latestVersion > getVersionCode()) {
					Intent intent = new Intent(context, VersionUpdateActivity.class);
					intent.putExtra("VersionExplain", jsonData.optString("VersionExplain"));
					intent.putExtra("VersionName", jsonData.optString("VersionName"));
					intent.putExtra("VersionUrl", jsonData.optString("VersionUrl"));
					context.startActivity(intent);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
}
