/*
 * Click handler that makes the web screen run checkNetworkAndLoad again.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

    class WebBackClickListener implements View.OnClickListener {
        final WebViewActivity activity;

        WebBackClickListener(WebViewActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.checkNetworkAndLoad();
        }
    }
