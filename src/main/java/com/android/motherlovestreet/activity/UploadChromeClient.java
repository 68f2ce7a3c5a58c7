package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页上传文件：网页选择文件时打开图片选择，选择结果在 onActivityResult 中交给网页
 */
class UploadChromeClient extends WebChromeClient {

	final UploadWebViewActivity activity;

	UploadChromeClient(UploadWebViewActivity activity) {
		this.activity = activity;
	}

	// Android 5.0 及以上
	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		// The callback is stored so onActivityResult can deliver the picked file to the page.
		activity.filePathCallbackArray = filePathCallback;
		openChooser();
		// True tells the WebView that this client shows the chooser.
		return true;
	}

	// Android 4.1 至 4.4
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		activity.filePathCallback = uploadMsg;
		openChooser();
	}

	private void openChooser() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Only images are offered, whatever the page's acceptType.
		intent.setType("image/*");
		activity.startActivityForResult(Intent.createChooser(intent, "选择图片"),
				UploadWebViewActivity.REQUEST_FILE_CHOOSER);
	}
}
