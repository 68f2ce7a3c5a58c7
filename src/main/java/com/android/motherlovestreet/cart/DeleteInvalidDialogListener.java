/*
 * Confirm handler for a dialog: it collects every checked row of CartFragment's goods list, sends
 * them to updateGoodsState with mode 1, then dismisses the dialog.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

import com.android.motherlovestreet.model.CartGroup;

import java.util.ArrayList;

import org.json.JSONException;

class DeleteInvalidDialogListener implements DialogInterface.OnClickListener
{
    final CartFragment cartFragment;

    DeleteInvalidDialogListener(CartFragment fragment)
    {
        cartFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // If every row is in uncheckedItems, nothing is selected and no request is made; e.g. 3
        // rows with 3 unchecked skips the call but still dismisses the dialog.
        if (cartFragment.uncheckedItems.size() < cartFragment.goodsAdapter.getItems().size())
        {
            ArrayList<CartGroup> invalidGoods = new ArrayList<CartGroup>();
            for (CartGroup g : cartFragment.goodsAdapter.getItems())
            {
                if (g.isChecked())
                {
                    invalidGoods.add(g);
                }
            }
            try
            {
                cartFragment.updateGoodsState(invalidGoods, dialog, 1);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        dialog.dismiss();
    }
}
