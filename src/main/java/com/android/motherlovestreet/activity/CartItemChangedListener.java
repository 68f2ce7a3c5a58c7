/*
 * Forwards a quantity change on a cart goods row to the activity. It passes the row's goods and
 * product IDs with the new amount and type to changeGoodsAmount, logging any JSONException instead
 * of passing it on.
 */
package com.android.motherlovestreet.activity;

import com.android.motherlovestreet.adapter.CartGroupAdapter;
import com.android.motherlovestreet.model.CartGoods;

import org.json.JSONException;

/**
 * Listen to quantity changes of a sub item.
 */
class CartItemChangedListener implements
    CartGroupAdapter.OnSubNumChangeListener {
  CartItemChangedListener(CartActivity6 activity) {
    this.activity = activity;
  }

  final CartActivity6 activity;

  @Override
  public void onSubNumChanged(CartGoods cartGoods, int amount, String type) {
    String goodsId = cartGoods.getGoodsId();
    String productId = cartGoods.getProductId();

    try {
      activity.changeGoodsAmount(goodsId, productId, amount, type);
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
  }
}
