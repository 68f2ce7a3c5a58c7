/*
 * Resets HomeActivity's backPressed flag whenever any message arrives, whatever its what value.
 */
package com.android.motherlovestreet.activity;

import android.os.Handler;
import android.os.Message;

class HomeHandler extends Handler {

    HomeHandler(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.backPressed = false;
    }

    final HomeActivity activity;
}
