/*
 * For a re-add tap on an expired row, shows CartFragment's loading layout with fixed progress text
 * and calls deleteExpiredGoods for that position.
 */
package com.android.motherlovestreet.cart;

import android.view.View;

import com.android.motherlovestreet.adapter.ExpiredCartAdapter;

class ReAddGoodsListener implements ExpiredCartAdapter.AgainListener
{
    final CartFragment cartFragment;

    ReAddGoodsListener(CartFragment fragment)
    {
        cartFragment = fragment;
    }

    @Override
    public void onAgain(int position)
    {
        cartFragment.loadingLayout.setVisibility(View.VISIBLE);
        cartFragment.progressText.setText("重新加入中...");
        cartFragment.deleteExpiredGoods(position);
    }
}
