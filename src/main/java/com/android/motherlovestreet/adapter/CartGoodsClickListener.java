/*
 * Passes a tap on a cart row's picture to the adapter's goodsListener, with the position captured
 * at bind time. Does nothing if no listener is set.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

class CartGoodsClickListener implements android.view.View.OnClickListener  {
	
	final CartAdapter adapter;
	final int position;

    CartGoodsClickListener(CartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
    	if(adapter.goodsListener!=null){
    		adapter.goodsListener.onGoods(position);
    	}
    }
}
