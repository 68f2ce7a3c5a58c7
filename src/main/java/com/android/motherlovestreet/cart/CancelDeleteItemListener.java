/*
 * Negative button of the confirmation dialog built by DeleteItemListener.onDelete; it only
 * dismisses the dialog and leaves the cart row in place.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

class CancelDeleteItemListener implements DialogInterface.OnClickListener
{
    final DeleteItemListener deleteItemListener;

    CancelDeleteItemListener(DeleteItemListener listener)
    {
        deleteItemListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
