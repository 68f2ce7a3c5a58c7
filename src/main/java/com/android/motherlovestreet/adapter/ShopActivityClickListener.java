/*
 * Handles a click on a special's header inside ShopGoodsAdapter, passing that special to the
 * adapter's goodsListener, which is read at click time; without a listener the click does nothing.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.SpecialDetail;

class ShopActivityClickListener implements View.OnClickListener {

    final SpecialDetail shopGoods;

    final ShopGoodsAdapter adapter;

    ShopActivityClickListener(ShopGoodsAdapter adapter,
            SpecialDetail shopGoods) {

        this.adapter = adapter;
        this.shopGoods = shopGoods;
    }

    @Override
    public void onClick(View view) {
        if (adapter.goodsListener != null) {
            adapter.goodsListener
                    .onSpecialClick(shopGoods);
        }
    }
}
