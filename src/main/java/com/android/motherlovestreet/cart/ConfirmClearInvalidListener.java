/*
 * Positive button for a CartFragment2 dialog: it dismisses the dialog first, then passes every
 * item of expiredAdapter to updateGoodsState with mode 2.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

class ConfirmClearInvalidListener implements DialogInterface.OnClickListener
{
    final CartFragment2 invalidFragment;

    ConfirmClearInvalidListener(CartFragment2 fragment)
    {
        invalidFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        invalidFragment.updateGoodsState(invalidFragment.expiredAdapter.getItems(), 2);
    }
}
