/*
 * Opens GoodsDetailActivityAgain for the tapped grid item, passing that item's GoodsId and an
 * empty ActivityId. The item is looked up by adapter position in goodsData, so positions must
 * match that list. The image URL is only sent to onResponseText as a text message.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {

    final GoodsListActivity activity;

    GoodsItemClickListener(GoodsListActivity goodsListActivity) {
        this.activity = goodsListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 查看商品详情
    	Intent intent = new Intent(activity, GoodsDetailActivityAgain.class);
    	intent.putExtra("ActivityId", "");
    	HashMap<String, String> goods = activity.goodsData.get(position);
    	String imageUrl = goods.get("ImageUrl");
        activity.onResponseText("goods list "+position+" img url = "+imageUrl);
        intent.putExtra("GoodsId", goods.get("GoodsId"));
        activity.startActivity(intent);
    }
}
