/*
 * Turns a quantity change on a goods row into a call to CartFragment.updateGoodsAmount with the
 * row's goods and product ids, position, new number and change type.
 */
package com.android.motherlovestreet.cart;

import android.view.View;

import com.android.motherlovestreet.adapter.CartAdapter2;

import org.json.JSONException;

class QuantityChangeListener implements CartAdapter2.OnNumChangeListener
{
    final CartFragment cartFragment;

    QuantityChangeListener(CartFragment fragment)
    {
        cartFragment = fragment;
    }

    @Override
    public void onNumChanged(int position, int num, String type)
    {
        // Loading is shown before the request; the catch hides it again if the request cannot be
        // built.
        cartFragment.loadingLayout.setVisibility(View.VISIBLE);
        String goodsId = cartFragment.goodsAdapter.getItems().get(position).getGoodsId();
        String productId = cartFragment.goodsAdapter.getItems().get(position).getProductId();
        try
        {
            cartFragment.updateGoodsAmount(goodsId, productId, position, num, type);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            cartFragment.loadingLayout.setVisibility(View.GONE);
        }
    }
}
