/*
 * Starts the update by passing the version name and download URL to UpdateService as the
 * Key_App_Name and Key_App_Url extras; the download itself is left to that service.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.service.UpdateService;

    class UpdateStartClickListener implements View.OnClickListener {
        final VersionUpdateActivity activity;

        UpdateStartClickListener(VersionUpdateActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, UpdateService.class);
            intent.putExtra("Key_App_Name", activity.versionName);
            intent.putExtra("Key_App_Url", activity.downloadUrl);
            activity.startService(intent);
        }
    }
