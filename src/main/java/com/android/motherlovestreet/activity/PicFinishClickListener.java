/*
 * Ends the GoodsPicDetailActivity it was created with by calling finish, whichever view was
 * clicked.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 返回按钮的单击事件。
 */
class PicFinishClickListener implements View.OnClickListener {

    final GoodsPicDetailActivity activity;

    PicFinishClickListener(GoodsPicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
