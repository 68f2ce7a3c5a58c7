/*
 * Handles the download thread's messages on the thread whose Looper this Handler was created with.
 * Message 1 copies downloadProgress into the bar and a percent label, and message 2 closes the
 * progress dialog and starts installation. Any other what value is ignored.
 */
package com.android.motherlovestreet.activity;

import android.os.Handler;
import android.os.Message;

    class UpdateProgressHandler extends Handler {
        final VersionUpdateActivity activity;

        UpdateProgressHandler(VersionUpdateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    activity.progressBar.setProgress(activity.downloadProgress);
                    activity.progressText.setText(activity.downloadProgress + "%");
                    break;
                }
                case 2: {
                    activity.progressDialog.dismiss();
                    activity.installApk();
                    break;
                }
            }
        }
    }
