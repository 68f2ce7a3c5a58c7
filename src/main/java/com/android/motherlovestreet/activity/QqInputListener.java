/*
 * Dialog button handler that only dismisses the dialog, so typed text is not stored on the
 * activity.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

class QqInputListener implements DialogInterface.OnClickListener {

    private final PersonalInfoActivity activity;

    QqInputListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
