/*
 * Dialog button handler for CollectionFragment that only dismisses the dialog; the stored owner is
 * not used.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final CollectionFragment owner;

    DismissListener(CollectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
