/*
 * Confirm button for the single-item delete dialog built by DeleteItemListener2. It closes the
 * dialog and passes a one-element list holding the chosen goods to updateGoodsState along with 1.
 */
package com.android.motherlovestreet.cart;

import android.content.DialogInterface;

import java.util.ArrayList;

import com.android.motherlovestreet.model.CartGoods;

 class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final CartGoods item;
   final DeleteItemListener2 parent;
    ConfirmDeleteListener(DeleteItemListener2 parent, CartGoods item) {
        this.parent = parent;
        this.item = item;

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        ArrayList items = new ArrayList();
        items.add(this.item);
        parent.owner.updateGoodsState(items, 1);
    }
}
