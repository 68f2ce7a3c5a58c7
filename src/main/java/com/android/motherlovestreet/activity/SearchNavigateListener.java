/*
 * Opens SearchActivity and then finishes the goods list activity, so pressing back in search does
 * not return to this list.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

class SearchNavigateListener implements View.OnClickListener {

    final GoodsListActivity activity;

    SearchNavigateListener(GoodsListActivity goodsListActivity) {
        this.activity = goodsListActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SearchActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
