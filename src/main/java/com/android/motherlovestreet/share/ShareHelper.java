package com.android.motherlovestreet.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 分享：用系统分享面板发送标题、内容和链接；
 * 分享页面返回后在 onActivityResult 中结束本次分享，页面销毁时 release
 */
public class ShareHelper {

	/** 分享请求码 */
	public static final int REQUEST_SHARE = 0x5348;

	// 发起分享的页面
	private Activity activity = null;

	public ShareHelper() {
	}

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 打开分享面板
	 */
	public void share(Activity activity, ShareContent content) {
		// Replaces any activity given to the constructor. The reference is kept until the share
		// result arrives or release is called.
		this.activity = activity;
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(content.getContent())) {
			text.append(content.getContent());
		}
		if (!TextUtils.isEmpty(content.getLink())) {
			// The space is added only when both parts exist. For example, content "Hi" and link
			// "x" give "Hi x".
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(content.getLink());
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		// The result comes back to the calling activity, which must forward it to
		// onActivityResult.
		activity.startActivityForResult(Intent.createChooser(intent, content.getTitle()), REQUEST_SHARE);
	}

	/**
	 * 分享页面返回
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes leave the stored activity untouched.
		if (requestCode == REQUEST_SHARE) {
			// 本次分享结束
			activity = null;
		}
	}

	/**
	 * 释放对页面的引用
	 */
	public void release() {
		activity = null;
	}
}
