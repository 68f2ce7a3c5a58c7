/*
 * Negative button of the dialog built by DeleteGoodsListener.onDelete; clicking it only dismisses
 * the dialog, so the expired row is kept.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

class CancelDeleteGoodsListener implements DialogInterface.OnClickListener
{
    final DeleteGoodsListener deleteGoodsListener;

    CancelDeleteGoodsListener(DeleteGoodsListener listener)
    {
        deleteGoodsListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
