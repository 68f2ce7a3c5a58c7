/*
 * Click handler that asks the address manage screen to load its address list again.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

    class AdManageClickListener implements View.OnClickListener {
        final AdManageActivity activity;

        AdManageClickListener(AdManageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.loadAddresses();
        }
    }
