/*
 * Opens GoodsDetailActivityAgain when a goods row's picture is tapped, passing that CartGroup's
 * goods id and an empty ActivityId extra.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;

import com.android.motherlovestreet.activity.GoodsDetailActivityAgain;
import com.android.motherlovestreet.adapter.CartAdapter2;
import com.android.motherlovestreet.model.CartGroup;

class GoodsDetailListener implements CartAdapter2.OnPicClickListener
{
    final CartFragment cartFragment;

    GoodsDetailListener(CartFragment fragment)
    {
        cartFragment = fragment;
    }

    @Override
    public void onPicClick(CartGroup goods)
    {
        Intent intent = new Intent(cartFragment.getActivity(), GoodsDetailActivityAgain.class);
        intent.putExtra("ActivityId", "");
        // The CartGroup comes straight from the adapter callback, so no list lookup or index check
        // is needed here.
        intent.putExtra("GoodsId", goods.getGoodsId());
        cartFragment.startActivity(intent);
    }
}
