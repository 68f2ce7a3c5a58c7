/*
 * Click listener that sends every click on its view to the owning title activity's onBackPressed.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class BaseTitleBackClickListener implements View.OnClickListener {

	final BaseTitleActivity activity;
	
	BaseTitleBackClickListener(BaseTitleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
