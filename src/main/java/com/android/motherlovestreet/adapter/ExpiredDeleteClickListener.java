/*
 * Passes a tap on an expired-cart row's delete icon to the adapter's deleteListener, with the
 * bound position. setDeleteListener must be called before any tap.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

class ExpiredDeleteClickListener implements android.view.View.OnClickListener  {
	
	final ExpiredCartAdapter adapter;
	final int position;

    ExpiredDeleteClickListener(ExpiredCartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
    	adapter.deleteListener.onDelete(position);
    }
}
