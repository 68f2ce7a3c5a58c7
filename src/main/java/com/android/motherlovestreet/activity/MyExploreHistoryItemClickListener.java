/*
 * Opens the goods detail screen for a tapped history row, passing an empty "ActivityId" and the
 * row's goods id.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.motherlovestreet.model.ExploreHistoryInfo;

class MyExploreHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final MyExploreHistory activity;
	
	MyExploreHistoryItemClickListener(MyExploreHistory activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, GoodsDetailActivityAgain.class);
		android.util.Log.d("test", "---------" + position);
		if(activity.adapter != null){
			// Positions are offset by one: position 2 reads adapter item 1. For position 0, or a
			// null adapter, the intent is started with no extras.
			if(position>0){
				ExploreHistoryInfo goods = activity.adapter.getGoods(position-1);
			
				intent.putExtra("ActivityId", "");
				intent.putExtra("GoodsId", goods.getGoodsId());
		      }
		}

		activity.startActivity(intent);
	}

}
