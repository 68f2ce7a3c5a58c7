/*
 * Builds share content from goodsInfo of the detail activity and passes it to resultHandler.share.
 * Nothing happens while goodsInfo is null.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.share.ShareContent;

class ShareClickListener implements View.OnClickListener {

    final GoodsDetailActivityAgain activity;

    ShareClickListener(GoodsDetailActivityAgain goodsDetailActivity) {
        this.activity = goodsDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.goodsInfo != null) {
            ShareContent shareContent = new ShareContent();
            // The title is a fixed prefix, the sales price, a currency word and a comma, then the
            // goods title.
            String title = "仅售" + activity.goodsInfo.getSalesPrice() + "元,"
                    + activity.goodsInfo.getTitle();
            shareContent.setTitle(title);
            shareContent.setLink(activity.goodsInfo.getWebDetailUrl());
            // The first picture's URL becomes the share image, so getPictures must hold at least
            // one entry.
            shareContent.setImageUrl(activity.goodsInfo.getPictures().get(0).getUrl());
            // The same fixed promotional text is used as the share body for every product.
            String content = "好物铺，全场低至1折起，100%正品!";
            shareContent.setContent(content);
            activity.resultHandler.share(activity, shareContent);
        }
    }
}
