/*
 * Click handler that calls OrderDetailActivity.loadOrderDetail to request the order detail again.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    private final OrderDetailActivity activity;

    RetryClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadOrderDetail();
    }

}
