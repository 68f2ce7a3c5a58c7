/*
 * Handles the dialog's "change number" button: it closes the dialog and puts focus back on the
 * phone field of the activity reached through the PhoneBindCodeHandler.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

class ChangePhoneFocusListener implements android.content.DialogInterface.OnClickListener{
    final PhoneBindCodeHandler handler;
    ChangePhoneFocusListener(PhoneBindCodeHandler handler){
        this.handler = handler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.activity.phoneAccountEdit.requestFocus();
    }
}
