/*
 * Opens a confirmation dialog when a cart goods row asks to be deleted; cancel only dismisses it,
 * and confirm hands the goods to ConfirmDeleteListener.
 */
package com.android.motherlovestreet.cart;

import android.app.Dialog;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.adapter.CartGroupAdapter;
import com.android.motherlovestreet.customview.AlertDialogBuilder;
import com.android.motherlovestreet.model.CartGoods;

class DeleteItemListener2 implements CartGroupAdapter.OnSubItemClickListener {
    final CartFragment2 owner;

    DeleteItemListener2(CartFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSubItemClick(CartGoods item) {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this.owner.getActivity());
        dialogBuilder.setCancelListener(new CancelClickListener(this));
        // The message is built from two string resources around a fixed count of 1, because only
        // one item is deleted through this dialog.
        dialogBuilder.setMessage(this.owner.getResources().getString(R.string.delete_start) +
                "1" + this.owner.getString(R.string.delete_end));
        dialogBuilder.setConfirmListener(new ConfirmDeleteListener(this, item));
        Dialog dialog = dialogBuilder.create();
        dialog.show();
    }
}
