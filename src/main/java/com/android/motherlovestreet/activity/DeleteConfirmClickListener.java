package com.android.motherlovestreet.activity;

import android.content.DialogInterface;

import com.android.motherlovestreet.model.CartGoods;

import java.util.ArrayList;

import org.json.JSONException;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
  DeleteConfirmClickListener(CartItemDeleteListener parent, CartGoods item) {
    this.parent = parent;
    this.item = item;
  }

  final CartItemDeleteListener parent;

  final CartGoods item;

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The dialog is dismissed first and then passed to deleteGoods.
    dialog.dismiss();

    // Prepare an array list using for activity.deleteGoods function.
    // It accepts multiple items, so we must provide a list at least containing
    // one item.
    ArrayList<CartGoods> list = new ArrayList<CartGoods>();
    list.add(item);
    try {
      // A JSONException is only logged, so the item stays in the cart.
      parent.activity.deleteGoods(list, dialog, 1);
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
  }
}
