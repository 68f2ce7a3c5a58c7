/*
 * Passes a tap on a cart row's again button to the adapter's againListener, with the position
 * captured when the row was bound. Does nothing if no listener is set.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

class CartAgainClickListener implements android.view.View.OnClickListener  {
	
	final CartAdapter adapter;
	final int position;

    CartAgainClickListener(CartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
    	if(adapter.againListener!=null){
    		adapter.againListener.onAgain(position);
    	}
    }
}
