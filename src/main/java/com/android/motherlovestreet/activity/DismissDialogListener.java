/*
 * Dialog button listener for GoodsPicDetailActivity that dismisses the dialog it belongs to,
 * whichever button index is passed in.
 */
package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final GoodsPicDetailActivity activity;

    DismissDialogListener(GoodsPicDetailActivity picDetailActivity) {
        activity=picDetailActivity;
    }
}
