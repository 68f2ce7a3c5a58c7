/*
 * Dialog button handler that only dismisses the dialog it belongs to; it changes nothing on the
 * CartFragment it holds.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    final CartFragment cartFragment;

    CancelDialogListener(CartFragment fragment)
    {
        cartFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
