/*
 * Click listener that makes GoodsRemarkListActivity load its data again by calling loadData,
 * whichever view was clicked.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class RemarkBackListener implements View.OnClickListener {

    final GoodsRemarkListActivity activity;

    RemarkBackListener(GoodsRemarkListActivity goodsRemarkListActivity) {
        this.activity = goodsRemarkListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
