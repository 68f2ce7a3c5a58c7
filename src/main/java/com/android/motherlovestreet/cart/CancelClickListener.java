/*
 * Dialog button handler that only dismisses the dialog; the DeleteItemListener2 passed in is not
 * kept.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(DeleteItemListener2 parent) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
