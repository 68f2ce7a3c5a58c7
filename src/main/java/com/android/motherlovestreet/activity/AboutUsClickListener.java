/*
 * Opens the about page from the settings screen. On click it launches WebViewActivity with a
 * localized title and a link built from the activity's current base address plus the about path.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.UrlConstants;

/**
 * 关于我们
 */
class AboutUsClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    AboutUsClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        String htmlTitle = activity.getString(R.string.aboutme);
        // The base comes from getChangeAddressUrl at click time, so the link follows whichever
        // address the settings screen holds then.
        intent.putExtra("link", activity.getChangeAddressUrl() + UrlConstants.aboutUrl);
        intent.putExtra("title", htmlTitle);
        activity.startActivity(intent);
    }
}
