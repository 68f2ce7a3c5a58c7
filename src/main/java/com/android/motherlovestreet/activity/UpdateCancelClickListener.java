/*
 * Cancel button of the update progress dialog: dismisses the dialog and raises downloadCancelled,
 * which the download loop reads after each chunk and uses to stop.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

    class UpdateCancelClickListener implements DialogInterface.OnClickListener {
        final VersionUpdateActivity activity;

        UpdateCancelClickListener(VersionUpdateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            activity.downloadCancelled = true;
        }
    }
