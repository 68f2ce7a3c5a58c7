/*
 * Shares the current sale activity from OneCategoryGoodsList2. The title is built from the lowest
 * discount and the activity title, and the content is fixed text, with the list's share image and
 * link.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.share.ShareHelper;
import com.android.motherlovestreet.share.ShareContent;

class OneCategoryShareClickListener implements View.OnClickListener
{
	final OneCategoryGoodsList2 oneCategoryGoodsList;

	OneCategoryShareClickListener(OneCategoryGoodsList2 list)
	{
		this.oneCategoryGoodsList = list;
	}

	@Override
	public void onClick(View view)
	{
		// A null or empty shareUrl makes the tap do nothing.
		if ((this.oneCategoryGoodsList.shareUrl != null) && (!this.oneCategoryGoodsList.shareUrl.equals("")))
		{
			ShareContent shareContent = new ShareContent();
			shareContent.setContent("优品汇，全场低至1折起，100%正品！");
			// For example, lowestDiscount 3 and activityTitle "Spring" give the title
			// "3折起,Spring".
			shareContent.setTitle(this.oneCategoryGoodsList.lowestDiscount + "折起," + this.oneCategoryGoodsList.activityTitle);
			shareContent.setImageUrl(this.oneCategoryGoodsList.shareImage);
			shareContent.setLink(this.oneCategoryGoodsList.shareUrl);
			this.oneCategoryGoodsList.shareHelper = new ShareHelper();
			this.oneCategoryGoodsList.shareHelper.share(this.oneCategoryGoodsList, shareContent);
		}
	}
}
