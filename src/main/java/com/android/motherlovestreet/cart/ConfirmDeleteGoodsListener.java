/*
 * Positive button of the dialog built by DeleteGoodsListener.onDelete; it wraps the expired row at
 * the stored position in a one-element list and sends it to CartFragment.updateGoodsState with
 * mode 0, then dismisses the dialog.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

import com.android.motherlovestreet.model.CartGroup;

import java.util.ArrayList;

import org.json.JSONException;

class ConfirmDeleteGoodsListener implements DialogInterface.OnClickListener
{
    final DeleteGoodsListener deleteGoodsListener;
    /**
     * Index into expiredGoodsAdapter's items, read only on click, so it must still be in range
     * then.
     */
    final int position;

    ConfirmDeleteGoodsListener(DeleteGoodsListener deleteGoodsListener, int pos)
    {
        this.deleteGoodsListener = deleteGoodsListener;
        this.position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        try
        {
            ArrayList<CartGroup> deleteExpireGoods = new ArrayList<CartGroup>();
            deleteExpireGoods.add(deleteGoodsListener.cartFragment.expiredGoodsAdapter.getItems().get(position));
            deleteGoodsListener.cartFragment.updateGoodsState(deleteExpireGoods, dialog, 0);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
