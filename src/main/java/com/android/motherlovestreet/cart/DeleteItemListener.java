/*
 * Handles a delete tap on a goods row from CartAdapter2 by showing a confirmation dialog; the
 * tapped CartGroup goes to ConfirmDeleteItemListener, which calls updateGoodsState on confirm.
 */
package com.android.motherlovestreet.cart;

import com.android.motherlovestreet.adapter.CartAdapter2;
import com.android.motherlovestreet.customview.CustomDialog;
import com.android.motherlovestreet.model.CartGroup;

class DeleteItemListener implements CartAdapter2.OnDeleteListener
{
    final CartFragment cartFragment;

    DeleteItemListener(CartFragment fragment)
    {
        cartFragment = fragment;
    }

    @Override
    public void onDelete(CartGroup goods)
    {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(cartFragment.getActivity());
        builder.setNegativeButton(new CancelDeleteItemListener(this));
        builder.setMessage("确定要删除这1种商品吗？");
        // Cancelling only dismisses, so no cart state changes before confirmation.
        builder.setPositiveButton(new ConfirmDeleteItemListener(this, goods));
        builder.create().show();
    }
}
