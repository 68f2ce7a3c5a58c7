/*
 * Shows an available app update, then downloads and installs it. The new version name, its
 * explanation and the download URL arrive as intent extras, and the update button gets a start
 * listener. showUpdateDialog builds a progress dialog, stores its bar and text in fields, and then
 * starts a background thread running the download task. installApk opens the system package
 * installer on the downloaded file only when it exists and its package name and signatures match
 * this app.
 */
package com.android.motherlovestreet.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.motherlovestreet.R;

import java.io.File;
import java.util.Arrays;

public class VersionUpdateActivity extends BaseTitleActivity {
	
	/**
	 * Both paths are computed once when the class loads, from the external storage root, so every
	 * download goes to the same fixed file name.
	 */
	static final String updateDirPath = Environment.getExternalStorageDirectory().getPath() + "/com.example.update/";
	static final String apkFilePath = updateDirPath + "motherlovestreet.apk";
	private TextView currentVersionView;
	private TextView versionContentView;
	private Button updateButton;
	
	/**
	 * 版本升级
	 */
	String versionExplain = "";
	String versionName = "";
	// 实现进度条效果
	Dialog progressDialog;
	
	// 下载大小
	int downloadProgress;
	
	boolean downloadCancelled = false;
	/**
	 * The progress handler and the download task are created during field initialization with this
	 * activity, before onCreate runs.
	 */
	Handler progressHandler = new UpdateProgressHandler(this);
	ProgressBar progressBar;
	TextView progressText;
	private Thread downloadThread;
	String downloadUrl;
	private Runnable downloadRunnable = new ApkDownloadTask(this);
    
	private static final int MSG_DOWNLOAD_SUCCESS = 1;
	private static final int MSG_DOWNLOAD_FAILED = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_version_update);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.version_update);
		currentVersionView =  (TextView) findViewById(R.id.current_version);
		versionContentView = (TextView) findViewById(R.id.version_content);
		updateButton = (Button) findViewById(R.id.update);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		versionExplain = getIntent().getStringExtra("VersionExplain");
		versionName = getIntent().getStringExtra("VersionName");
		downloadUrl = getIntent().getStringExtra("VersionUrl");
		currentVersionView.setText(getResources().getString(R.string.new_version)+versionName);
		versionContentView.setText(versionExplain);
		updateButton.setOnClickListener(new UpdateStartClickListener(this));
	}
	

	/**
	 * 获取当前安卓版本号
	 */
	public int getSdkVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }
	
	/**
	 * 显示更新进度条
	 */
	@SuppressLint("NewApi")
	private void showUpdateDialog() {
		AlertDialog.Builder builder = null;
		// Honeycomb and later get the light holo dialog theme through the two-argument builder;
		// older versions use the default theme.
		if(getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB){
		   builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		}else{
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle(getString(R.string.new_version_update_title));
		LayoutInflater inflater = LayoutInflater.from(this);
		//使用定义的布局。  
		View updateView = inflater.inflate(R.layout.lay_update_progress, null);
		// The bar and text are kept in package-private fields so code outside this method can
		// update them while the download runs.
		this.progressBar = (ProgressBar) updateView.findViewById(R.id.progress);
		this.progressText = (TextView) updateView.findViewById(R.id.progress_text);
		builder.setView(updateView);
		
		builder.setNegativeButton(getString(R.string.dialog_cancel),new UpdateCancelClickListener(this)
		);
		progressDialog = builder.create();
		progressDialog.show();
		// The download starts only after the dialog is shown, so the progress views exist before
		// the task runs.
		startDownload();
	}
	
	private void startDownload() {
		// Each call creates and starts a new thread around the same download runnable.
		this.downloadThread = new Thread(this.downloadRunnable);
		this.downloadThread.start();
	}
	
	final void installApk() {
		File f = new File(apkFilePath);
		if(f.exists() && isSignedLikeThisApp(f)){
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + f.toString()), "application/vnd.android.package-archive");
			startActivity(intent);
		}

	}

	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
		// Rejects archives that cannot be read, carry no signatures, or declare a different
		// package name; for example, an APK for another app returns false here.
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
				|| !getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element in order, so both
			// must hold the same signatures in the same sequence.
			return Arrays.equals(ownInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
