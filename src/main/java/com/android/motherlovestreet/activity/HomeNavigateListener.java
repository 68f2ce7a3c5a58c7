/*
 * Returns to the home screen: it asks the application object to finish all activities, then starts
 * HomeActivity from the goods list activity.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

class HomeNavigateListener implements View.OnClickListener {

    final GoodsListActivity activity;

    HomeNavigateListener(GoodsListActivity goodsListActivity) {
        this.activity = goodsListActivity;
    }

    @Override
    public void onClick(View v) {
        activity.app.finishAllActivities();
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }
}
