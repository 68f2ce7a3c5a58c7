/*
 * Confirm-button handler for a dialog: it sends every item in the fragment's expiredGoodsAdapter
 * to updateGoodsState with mode 2, then closes the dialog.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

import org.json.JSONException;

class BatchDeleteDialogListener implements DialogInterface.OnClickListener
{
    final CartFragment cartFragment;

    BatchDeleteDialogListener(CartFragment fragment)
    {
        cartFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            cartFragment.updateGoodsState(cartFragment.expiredGoodsAdapter.getItems(), dialog, 2);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The dialog is dismissed here even if building the update throws JSONException.
        dialog.dismiss();
    }
}
