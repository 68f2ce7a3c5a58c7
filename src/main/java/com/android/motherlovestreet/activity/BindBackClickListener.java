/*
 * Back button on the bind-phone screen: clears whatever the bind helper holds, then closes the
 * screen without binding.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

    class BindBackClickListener implements View.OnClickListener {
        final WechatBindPhoneActivity activity;

        BindBackClickListener(WechatBindPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.bindHelper.hasData()) {
                activity.bindHelper.clear();
            }
            activity.finish();
        }
    }
