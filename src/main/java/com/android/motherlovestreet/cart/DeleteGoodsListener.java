/*
 * Reacts to a delete tap on an expired-cart row by opening a confirmation dialog; only its
 * positive button, ConfirmDeleteGoodsListener, acts on the row at that position.
 */
package com.android.motherlovestreet.cart;

import com.android.motherlovestreet.adapter.ExpiredCartAdapter;
import com.android.motherlovestreet.customview.CustomDialog;

class DeleteGoodsListener implements ExpiredCartAdapter.DeleteListener
{
    final CartFragment cartFragment;

    DeleteGoodsListener(CartFragment fragment)
    {
        cartFragment = fragment;
    }

    @Override
    public void onDelete(int position)
    {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(cartFragment.getActivity());
        builder.setNegativeButton(new CancelDeleteGoodsListener(this));
        builder.setMessage("确定要删除这种商品嘛？");
        // The position is captured now and used only when the user confirms.
        builder.setPositiveButton(new ConfirmDeleteGoodsListener(this, position));
        builder.create().show();
    }
}
