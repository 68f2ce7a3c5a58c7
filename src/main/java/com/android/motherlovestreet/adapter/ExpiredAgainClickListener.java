/*
 * Passes a tap on an expired-cart row's again button to the adapter's againListener, with the
 * bound position. There is no null check, so setAgainListener must be called before any tap.
 */
package com.android.motherlovestreet.adapter;

import android.view.View;

class ExpiredAgainClickListener implements android.view.View.OnClickListener  {
	
	final ExpiredCartAdapter adapter;
	final int position;

    ExpiredAgainClickListener(ExpiredCartAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
    	adapter.againListener.onAgain(position);
    }
}
