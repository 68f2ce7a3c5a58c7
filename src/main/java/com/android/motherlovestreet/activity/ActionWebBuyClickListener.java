/*
 * Builds a share payload from the web activity's current share text, title, image URL and link
 * each time the view is clicked, then hands it with the activity to the activity's share helper.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.share.ShareContent;

/**
 * 分享点击监听器
 */
class ActionWebBuyClickListener implements View.OnClickListener {

	final ActionWebActivity activity;

	ActionWebBuyClickListener(ActionWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareContent content = new ShareContent();
		content.setContent(activity.shareContent);
		content.setTitle(activity.shareTitle);
		content.setImageUrl(activity.imageUrl);
		content.setLink(activity.shareLink);
		activity.shareHelper.share(activity, content);
	}

}
