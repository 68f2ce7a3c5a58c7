/*
 * Button handler that only dismisses its dialog; it changes nothing on the CartFragment it holds.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
    final CartFragment cartFragment;

    DismissDialogListener(CartFragment fragment)
    {
        cartFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
