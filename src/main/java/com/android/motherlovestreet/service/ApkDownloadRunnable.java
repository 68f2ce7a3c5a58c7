package com.android.motherlovestreet.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs on a worker thread and downloads url into apkFile. The result is always handed back to the
 * main thread, even when the download fails.
 */
class ApkDownloadRunnable implements Runnable {

	final UpdateService owner;
	final String url;
	final File apkFile;
	final int startId;

	ApkDownloadRunnable(UpdateService o, String url, File apkFile, int startId) {
		owner = o;
		this.url = url;
		this.apkFile = apkFile;
		this.startId = startId;
	}

	@Override
	public void run() {
		boolean success = false;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Asks for the body without gzip, so the bytes written to the file are the package
			// itself.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.connect();
			inputStream = connection.getInputStream();
			outputStream = new FileOutputStream(apkFile);
			byte[] buffer = new byte[1024];
			int length;
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
			// Reached only when the whole stream was copied without an IOException.
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (outputStream != null) {
					outputStream.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Posted after the finally block, so both streams are closed before installation starts.
		owner.mainHandler.post(new DownloadFinishedRunnable(owner, apkFile, success, startId));
	}
}
