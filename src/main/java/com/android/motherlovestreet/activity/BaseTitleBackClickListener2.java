/*
 * Click listener that turns any click on its view into a call to the title activity's
 * onBackPressed.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class BaseTitleBackClickListener2 implements View.OnClickListener {

	final BaseTitleActivity activity;
	
	BaseTitleBackClickListener2(BaseTitleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
