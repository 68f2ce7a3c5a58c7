/*
 * Opens the goods list of a cart special. On a click it looks up the special at the given supplier
 * and special positions in the cart adapter. If its ID is neither empty nor "0", it starts
 * OneCategoryGoodsList2 with that ID as ActivityId and empty SortBy and AttachGoodsId.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.motherlovestreet.adapter.CartGroupAdapter;

/**
 * Listen to goods clicks.
 */
class CartGoodsClickListener implements CartGroupAdapter.OnGroupClickListener {
  CartGoodsClickListener(CartActivity6 activity) {
    this.activity = activity;
  }

  final CartActivity6 activity;

  @Override
  public void onGroupClick(int supplierPosition, int specialPosition) {
    String specialId =
        activity.cartAdapter.getItems().get(supplierPosition).getSpecials().get(specialPosition)
            .getSpecialId();

    if (!TextUtils.isEmpty(specialId) && !"0".equals(specialId)) {
      Intent goToOneCategoryGoodsList = new Intent();

      goToOneCategoryGoodsList.putExtra("ActivityId", specialId);
      goToOneCategoryGoodsList.putExtra("SortBy", "");
      goToOneCategoryGoodsList.putExtra("AttachGoodsId", "");
      goToOneCategoryGoodsList.setClass(activity, OneCategoryGoodsList2.class);
      activity.startActivity(goToOneCategoryGoodsList);
    }
  }
}
