package com.android.motherlovestreet.utils;

import android.app.Activity;

import com.android.motherlovestreet.share.ShareContent;

/**
 * 邀请有礼：分享网页给出的标题和链接
 */
class ShareLaunchRunnable implements Runnable {

	final JsObject owner;
	final String shareTitle;
	final String shareUrl;

	ShareLaunchRunnable(JsObject o, String shareTitle, String shareUrl) {
		owner = o;
		this.shareTitle = shareTitle;
		this.shareUrl = shareUrl;
	}

	@Override
	public void run() {
		ShareContent content = new ShareContent();
		content.setTitle(shareTitle);
		// The title is reused as the body, so the shared text is the title, a space, then the
		// link.
		content.setContent(shareTitle);
		content.setLink(shareUrl);
		// The cast requires mContext to be an Activity.
		owner.mAppConShare.share((Activity) owner.mContext, content);
	}
}
