/*
 * Passes a tap on an expired-cart row's picture to the adapter's goodsListener, with the bound
 * position. setGoodsListener must be called before any tap.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

class ExpiredGoodsClickListener implements android.view.View.OnClickListener  {
	
	final ExpiredCartAdapter adapter;
	final int position;

    ExpiredGoodsClickListener(ExpiredCartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
    	adapter.goodsListener.onGoods(position);
    }
}
