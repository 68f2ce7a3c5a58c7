/*
 * Closes the collection screen by finishing the activity when the attached view is clicked.
 */
package com.android.motherlovestreet.activity;

import android.view.View;

class MyCollectionCloseListener implements View.OnClickListener {
	
	final MyCollection13 activity;
	
	MyCollectionCloseListener(MyCollection13 activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
