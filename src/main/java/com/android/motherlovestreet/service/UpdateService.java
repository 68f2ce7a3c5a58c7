package com.android.motherlovestreet.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;

/**
 * 新版本下载服务：在后台下载 Key_App_Url 指向的安装包，
 * 下载完成时打开安装界面
 */
public class UpdateService extends Service {

	/** 应用名称 */
	public static final String KEY_APP_NAME = "Key_App_Name";
	/** 安装包地址 */
	public static final String KEY_APP_URL = "Key_App_Url";

	// 主线程消息
	Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent starts no download.
		if (intent != null) {
			String url = intent.getStringExtra(KEY_APP_URL);
			// Every download uses the same file name, so a new one overwrites the previous
			// package. The internal cache is used when the external cache is unavailable.
			File apkFile = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(),
					"motherlovestreet.apk");
			Toast.makeText(this, "开始下载" + intent.getStringExtra(KEY_APP_NAME), Toast.LENGTH_SHORT).show();
			// Each start gets its own thread and keeps its startId, so finishing one download
			// stops only that request.
			new Thread(new ApkDownloadRunnable(this, url, apkFile, startId)).start();
		}
		// The service is not restarted if the process is killed mid-download.
		return START_NOT_STICKY;
	}

	/**
	 * 下载结束（主线程）：成功时安装，失败时提示
	 */
	void onDownloadFinished(File apkFile, boolean success, int startId) {
		if (success) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
		}
		// stopSelf(startId) stops the service only if no later start arrived, so a running second
		// download keeps it alive.
		stopSelf(startId);
	}
}
