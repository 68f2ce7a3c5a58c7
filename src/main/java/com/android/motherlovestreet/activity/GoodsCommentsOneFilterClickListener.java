/*
 * Switches GoodsCommentsActivity to comment filter type 1 and reloads from page 1. Tapping while
 * type 1 is already selected does nothing, which avoids a duplicate reload.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class GoodsCommentsOneFilterClickListener implements View.OnClickListener {
    final GoodsCommentsActivity activity;

    GoodsCommentsOneFilterClickListener(GoodsCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.type != 1) {
            activity.type = 1;
            activity.pageNumber = 1;
            activity.loadComments(activity.pageNumber, activity.type);
        }
    }
}
