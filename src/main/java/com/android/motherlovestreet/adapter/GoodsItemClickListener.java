/*
 * Handles a click on one goods row that ShopGoodsAdapter builds inside a special's block, passing
 * the goods and the enclosing special's id to the adapter's goodsListener.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

import com.android.motherlovestreet.model.CartGoods;
import com.android.motherlovestreet.model.SpecialDetail;

class GoodsItemClickListener implements View.OnClickListener {

    final CartGoods goods;

    final ShopGoodsAdapter adapter;

    final SpecialDetail shopGoods;

    GoodsItemClickListener(ShopGoodsAdapter adapter, CartGoods goods,
            SpecialDetail shopGoods) {

        this.adapter = adapter;
        this.goods = goods;
        this.shopGoods = shopGoods;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set later still applies; with none set the
        // click does nothing.
        if (adapter.goodsListener != null) {
            adapter.goodsListener
                    .onGoodsClick(this.goods, shopGoods.getSpecialId());
        }
    }
}
