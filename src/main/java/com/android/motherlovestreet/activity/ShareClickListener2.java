/*
 * Shares NativeWebPage through its socialHelper, using the page's link and image with a fixed
 * title and content text.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.share.ShareContent;

class ShareClickListener2 implements View.OnClickListener
{
	final NativeWebPage nativeWebPage;

	ShareClickListener2(NativeWebPage page)
	{
		this.nativeWebPage = page;
	}

	@Override
	public void onClick(View view)
	{
		ShareContent shareContent = new ShareContent();
		shareContent.setTitle("抢购专区，周一至周五，每天10点16点准点开抢，惊喜不断！");
		shareContent.setLink(this.nativeWebPage.pageLink);
		shareContent.setImageUrl(this.nativeWebPage.pageImageUrl);
		shareContent.setContent("优品汇，全场低至1折起，100%正品！");
		// Reuses the page's existing socialHelper instead of creating a new helper on each tap.
		this.nativeWebPage.socialHelper.share(this.nativeWebPage, shareContent);
	}
}
