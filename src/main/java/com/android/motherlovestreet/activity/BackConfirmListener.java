/*
 * Dialog button handler that first dismisses the dialog and then finishes PersonalInfoActivity,
 * closing that screen.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

class BackConfirmListener implements DialogInterface.OnClickListener {

    private final PersonalInfoActivity activity;

    BackConfirmListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

}
