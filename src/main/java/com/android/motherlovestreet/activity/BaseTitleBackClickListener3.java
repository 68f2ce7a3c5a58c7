/*
 * Click listener whose only action is to run onBackPressed on the title activity it holds.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class BaseTitleBackClickListener3 implements View.OnClickListener {

	final BaseTitleActivity activity;
	
	BaseTitleBackClickListener3(BaseTitleActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
