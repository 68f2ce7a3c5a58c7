/*
 * On click shows a FilterDialogFragment titled for switching address. The dialog is filled with
 * the settings activity's addressList and shown through the support fragment manager under the tag
 * MyDialogFragment.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.cart.FilterDialogFragment;

/**
 * 切换地址
 */
class ChangeAddressClickListener implements View.OnClickListener {
    private final SettingsActivity activity;

    ChangeAddressClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public void onClick(View view) {
        FilterDialogFragment dialog = FilterDialogFragment.newInstance("切换地址");
        dialog.setItems(activity.addressList);
        dialog.show(activity.getSupportFragmentManager(), "MyDialogFragment");
    }
}
