/*
 * Click listener that closes the GoodsListActivity it was created with by calling finish on it.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final GoodsListActivity activity;

    FinishClickListener(GoodsListActivity goodsListActivity) {
        this.activity = goodsListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
