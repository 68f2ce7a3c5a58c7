package com.android.motherlovestreet.service;

import java.io.File;

/**
 * Carries the download result from the worker thread to UpdateService on the main looper.
 */
class DownloadFinishedRunnable implements Runnable {

	final UpdateService owner;
	final File apkFile;
	final boolean success;
	final int startId;

	DownloadFinishedRunnable(UpdateService o, File apkFile, boolean success, int startId) {
		owner = o;
		this.apkFile = apkFile;
		this.success = success;
		this.startId = startId;
	}

	@Override
	public void run() {
		// Runs on the main thread, so onDownloadFinished can show a Toast or start an activity.
		owner.onDownloadFinished(apkFile, success, startId);
	}
}
