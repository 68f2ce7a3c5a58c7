/*
 * Clears browsing history on click when the adapter holds at least one item. An empty list shows a
 * "history is empty" toast instead. When the adapter is null, nothing happens.
 */
package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.Toast;

class MyExploreHistoryClearClickListener implements View.OnClickListener {

	final MyExploreHistory activity;
	
	MyExploreHistoryClearClickListener(MyExploreHistory activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.adapter != null){
			if(activity.adapter.getCount()>0)
			activity.clearHistory();
			else
				Toast.makeText(activity, "浏览记录为空", Toast.LENGTH_SHORT).show();
		}
	}

}
