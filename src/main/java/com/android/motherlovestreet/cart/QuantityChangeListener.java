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
    public void onNumChanged(int position, int num, String activityId)
    {
        cartFragment.loadingLayout.setVisibility(View.VISIBLE);
        String goodsId = cartFragment.goodsAdapter.getItems().get(position).getGoodsId();
        String shopId = cartFragment.goodsAdapter.getItems().get(position).getProductId();
        try
        {
            cartFragment.updateGoodsAmount(goodsId, shopId, position, num, activityId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            cartFragment.loadingLayout.setVisibility(View.GONE);
        }
    }
}
