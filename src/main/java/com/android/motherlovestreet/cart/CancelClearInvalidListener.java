/*
 * Dialog button handler that only dismisses its dialog; it changes no state on the CartFragment2
 * it holds.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

class CancelClearInvalidListener implements DialogInterface.OnClickListener
{
    final CartFragment2 invalidFragment;

    CancelClearInvalidListener(CartFragment2 fragment)
    {
        invalidFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
