/*
 * Forwards a quantity change on a cart goods row to CartFragment2.updateGoodsAmount with the goods
 * id, product id, new amount and change type; a JSONException is only printed.
 */
package com.android.motherlovestreet.cart;

import org.json.JSONException;

import com.android.motherlovestreet.adapter.CartGroupAdapter;
import com.android.motherlovestreet.model.CartGoods;

class ItemChangeListener implements CartGroupAdapter.OnSubNumChangeListener {
    final CartFragment2 owner;

    ItemChangeListener(CartFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSubNumChanged(CartGoods item, int amount, String type) {
        String goodsId = item.getGoodsId();
        String pid = item.getProductId();

        try {
            this.owner.updateGoodsAmount(goodsId, pid, amount, type);
        } catch(JSONException e) {
            e.printStackTrace();
        }

    }
}
