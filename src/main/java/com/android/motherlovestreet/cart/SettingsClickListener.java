/*
 * Opens SettingsActivity when the header's left button, which bindViews gives the settings icon,
 * is tapped. No login is needed.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;
import android.view.View;

import com.android.motherlovestreet.activity.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {
    final MyAccountFragment owner;

    SettingsClickListener(MyAccountFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent settingsIntent = new Intent();
        settingsIntent.setClass(owner.getActivity(), SettingsActivity.class);
        owner.startActivity(settingsIntent);
    }
}
