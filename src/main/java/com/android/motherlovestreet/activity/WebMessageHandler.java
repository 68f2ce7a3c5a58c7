/*
 * Handler for the web screen whose handleMessage only calls the base Handler's empty
 * implementation, so messages sent to it have no effect.
 */
package com.android.motherlovestreet.activity;

import android.os.Handler;
import android.os.Message;

    class WebMessageHandler extends Handler {
        final WebViewActivity activity;

        WebMessageHandler(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
