/*
 * Positive button of the dialog built by DeleteItemListener.onDelete; it dismisses the dialog and
 * sends the one captured goods row to CartFragment.updateGoodsState with mode 1.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

import com.android.motherlovestreet.model.CartGroup;

import java.util.ArrayList;

import org.json.JSONException;

class ConfirmDeleteItemListener implements DialogInterface.OnClickListener
{
    final DeleteItemListener deleteItemListener;
    /**
     * Held as an object rather than an index, so list reordering before the click does not change
     * which row is sent.
     */
    final CartGroup goods;

    ConfirmDeleteItemListener(DeleteItemListener listener, CartGroup goods)
    {
        deleteItemListener = listener;
        this.goods = goods;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        ArrayList<CartGroup> deleteGoods = new ArrayList<CartGroup>();
        deleteGoods.add(goods);
        try
        {
            deleteItemListener.cartFragment.updateGoodsState(deleteGoods, dialog, 1);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
}
