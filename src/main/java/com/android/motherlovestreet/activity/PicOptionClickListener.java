/*
 * Click listener that opens the notice dialog of GoodsPicDetailActivity through showNoticeDialog,
 * whichever view was clicked.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class PicOptionClickListener implements View.OnClickListener {

    final GoodsPicDetailActivity activity;

    PicOptionClickListener(GoodsPicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showNoticeDialog();
    }
}
