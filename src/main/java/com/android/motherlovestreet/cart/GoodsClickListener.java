/*
 * Opens GoodsDetailActivityAgain for a tapped row of CartFragment's expired list, passing that
 * row's goods id and an empty ActivityId extra.
 */
package com.android.motherlovestreet.cart;

import android.content.Intent;

import com.android.motherlovestreet.activity.GoodsDetailActivityAgain;
import com.android.motherlovestreet.adapter.ExpiredCartAdapter;

class GoodsClickListener implements ExpiredCartAdapter.GoodsListener
{
    final CartFragment cartFragment;

    GoodsClickListener(CartFragment fragment)
    {
        cartFragment = fragment;
    }
    @Override
    public void onGoods(int position)
    {
        Intent intent = new Intent(cartFragment.getActivity(), GoodsDetailActivityAgain.class);
        intent.putExtra("ActivityId", "");
        // position indexes expiredGoodsAdapter's items and must be in range, or the get call
        // throws.
        intent.putExtra("GoodsId", cartFragment.expiredGoodsAdapter.getItems().get(position).getGoodsId());
        cartFragment.startActivity(intent);
    }
}
