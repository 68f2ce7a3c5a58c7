/*
 * Switches GoodsCommentsActivity to comment filter type 0 and reloads from page 1. Tapping while
 * type 0 is already selected does nothing, which avoids a duplicate reload.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class GoodsCommentsAllFilterClickListener implements View.OnClickListener {
    final GoodsCommentsActivity activity;

    GoodsCommentsAllFilterClickListener(GoodsCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.type != 0) {
            activity.type = 0;
            activity.pageNumber = 1;
            activity.loadComments(activity.pageNumber, activity.type);
        }
    }
}
