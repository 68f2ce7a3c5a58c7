/*
 * Extends the base web view screen with file-upload support for pages that open a chooser. The
 * chrome client set up in initChromeClient is given this activity. A pending chooser answer is
 * held in one of two callback fields, one taking a single Uri and one taking an array.
 * onActivityResult turns the chosen item into a Uri through resolveChooseResult, hands it to
 * whichever callback is set and clears both; content images are recompressed into a JPEG under the
 * app's external tmp directory, while file URIs pass through unchanged.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.android.motherlovestreet.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadWebViewActivity extends BaseWebViewActivity {

	/**
	 * The chooser result must carry this request code for onActivityResult to resolve it.
	 */
	protected static final int REQUEST_FILE_CHOOSER = 20;
	protected ValueCallback<Uri> filePathCallback;
	protected ValueCallback<Uri[]> filePathCallbackArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_native_web_page);
		// Extras are read before the title bar is built, because initTitleBar shows redirectUrl.
		readIntentExtras();
		initTitleBar();
		initWebView();
		initChromeClient();
		loadContent();

	}

	protected void initChromeClient() {
		webView.setWebChromeClient(new UploadChromeClient(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri result = null;
		// A cancelled chooser, a missing Intent or another request code leaves result null, and
		// that null still reaches the callbacks.
		if (requestCode == REQUEST_FILE_CHOOSER && data != null && resultCode == RESULT_OK) {
			result = resolveChooseResult(data);
		}

		if (filePathCallback != null) {
			filePathCallback.onReceiveValue(result);
		}
		if (filePathCallbackArray != null) {
			// The array callback receives a one-element array or null.
			Uri[] results = result != null ? new Uri[] { result } : null;
			filePathCallbackArray.onReceiveValue(results);
		}
		// Clearing both means a later result with no new pending callback delivers nothing.
		filePathCallback = null;
		filePathCallbackArray = null;
	}

	/**
	 * content类型的图片压缩后保存到临时文件再返回其Uri，file类型直接返回.
	 */
	private Uri resolveChooseResult(Intent intent) {
		Uri result = null;
		// With no callback waiting there is nothing to answer, so null is returned without reading
		// the content.
		if (filePathCallback != null || filePathCallbackArray != null) {
			Uri uri = intent != null ? intent.getData() : null;
			if (uri != null) {
				String scheme = uri.getScheme();
				int i = -1;
				// Only the content and file schemes are handled; any other scheme keeps i at -1
				// and yields null.
				switch (scheme) {
				case "content":
					i = 0;
					break;
				case "file":
					i = 1;
					break;
				}
				switch (i) {
				case 0:
					try {
						File dir = new File(Environment
								.getExternalStorageDirectory().getPath()
								+ "/Android/data/"
								+ this.getPackageName()
								+ "/tmp/");
						if (!dir.exists()) {
							dir.mkdirs();
						}
						String lastPath = uri.getLastPathSegment();
						// The name comes from the URI's last path segment; for example, segment 42
						// gives tmp/filechoose_42.jpeg.
						File file = new File(dir, "filechoose_" + lastPath
								+ ".jpeg");
						// Example: a segment a/../../b resolves to b.jpeg one level above tmp, so
						// it is rejected and result stays null.
						if (!isInsideDirectory(dir, file)) {
							throw new IOException("File name outside directory: " + lastPath);
						}
						InputStream inputStream = this.getContentResolver()
								.openInputStream(Uri.parse(uri.toString()));
						if (inputStream != null) {
							int len = 0;
							byte[] readBuffer = new byte[1024];
							ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
							// The whole stream is buffered in memory before decoding.
							while ((len = inputStream.read(readBuffer)) != -1) {
								byteArrayOutputStream.write(readBuffer, 0, len);
							}
							byte[] data = byteArrayOutputStream.toByteArray();
							byteArrayOutputStream.close();
							inputStream.close();
							if (data != null) {
								Bitmap bm = BitmapFactory.decodeByteArray(data,
										0, data.length);
								// Data that does not decode as an image yields a null bitmap and
								// no file, so result stays null.
								if (bm != null) {
									FileOutputStream fos = new FileOutputStream(
											file);
									// Saved as JPEG at quality 40; the returned Uri points at this
									// recompressed copy, not at the original content.
									bm.compress(Bitmap.CompressFormat.JPEG, 40, fos);
									fos.close();
									result = Uri.fromFile(file);
								}
							}

						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					break;
				case 1:
					result = uri;
					break;
				}
			}
		}
		return result;
	}

	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		String dirPath = dir.getCanonicalPath();
		// The trailing separator stops a sibling such as tmpx from matching the tmp prefix.
		if (!dirPath.endsWith(File.separator)) {
			dirPath = dirPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(dirPath);
	}

	@Override
	protected void onPageLoaded(String url,  WebView view) {
	}

	private void readIntentExtras() {
		// The "title" extra is kept in redirectUrl and shown as the title bar text; "link" goes
		// into url.
		redirectUrl = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("link");
	}

	protected void initTitleBar() {
		super.initViews();
		setTitleOnly(redirectUrl);
		returnButton.setOnClickListener(new ToolbarBackListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back steps through the web history first and falls through to the default handling
			// only when there is none left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

}
