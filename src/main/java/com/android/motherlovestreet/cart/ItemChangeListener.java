package com.android.motherlovestreet.cart;

import org.json.JSONException;

import com.android.motherlovestreet.adapter.CartGroupAdapter;
import com.android.motherlovestreet.model.CartGoods;

class ItemChangeListener implements CartGroupAdapter.OnSubNumChangeListener {
    final CartFragment2 owner;

    ItemChangeListener(CartFragment2 arg1) {
        this.owner = arg1;
    }

    @Override
    public void onSubNumChanged(CartGoods item, int type, String amount) {
        String goodsId = item.getGoodsId();
        String pid = item.getProductId();

        try {
            this.owner.updateGoodsAmount(goodsId, pid, type, amount);
        } catch(JSONException arg6) {
            arg6.printStackTrace();
        }

    }
}
