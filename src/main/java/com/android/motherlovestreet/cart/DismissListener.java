package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final CollectionFragment owner;

    DismissListener(CollectionFragment arg1) {
        this.owner = arg1;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
