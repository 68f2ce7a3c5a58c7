/*
 * Passes a tap on a cart row's delete icon to the adapter's deleteListener, with the position
 * captured at bind time. Ignores the tap if no listener is set.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

class CartDeleteClickListener implements android.view.View.OnClickListener  {
	
	final CartAdapter adapter;
	final int position;

    CartDeleteClickListener(CartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
    	if(adapter.deleteListener!=null){
    		adapter.deleteListener.onDelete(position);
    	}
    }
}
