/*
 * On click finishes SearchActivity and returns to the previous screen without saving the current
 * input.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

/**
 * 返回上一页
 */
class SearchBackClickListener implements View.OnClickListener {
    private final SearchActivity activity;

    SearchBackClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
