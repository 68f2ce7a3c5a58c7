/*
 * Handles the download messages on the handler's looper thread, where the activity's views can be
 * touched. Message 1 copies downloadProgress into the bar and percent label, 2 closes the dialog
 * and calls installApk, and 3 closes the dialog and shows a failure toast.
 */
package com.android.motherlovestreet.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

    class UpdateProgressHandler extends Handler {
        final VersionUpdateActivity activity;

        UpdateProgressHandler(VersionUpdateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other code matches no case and is ignored.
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
                case 3: {
                    // 下载失败
                    activity.progressDialog.dismiss();
                    Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    }
