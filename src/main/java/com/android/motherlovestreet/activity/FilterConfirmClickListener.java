/*
 * On any click, returns the Intent from buildResultIntent to the calling screen with RESULT_OK,
 * then closes FilterActivity.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FilterConfirmClickListener implements View.OnClickListener {
    final FilterActivity activity;

    FilterConfirmClickListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = activity.buildResultIntent();
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
