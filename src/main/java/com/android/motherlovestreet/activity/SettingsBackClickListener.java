/*
 * On click calls the settings activity's clearCache; this listener does not finish the activity
 * itself.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class SettingsBackClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    SettingsBackClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        activity.clearCache();
    }
}
