/*
 * Dialog button handler that only dismisses the dialog; PersonalInfoActivity stays open and none
 * of its fields change.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

class BackDialogListener implements DialogInterface.OnClickListener {

    private final PersonalInfoActivity activity;

    BackDialogListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
