/*
 * When the history-clear request returns result code 0, shows a success toast, puts an empty list
 * into the adapter, redraws it and shows the empty view.
 */
package com.android.motherlovestreet.activity;

import java.util.ArrayList;

import com.android.motherlovestreet.model.ExploreHistoryInfo;

import org.apache.http.Header;
import org.json.JSONObject;

class MyExploreHistoryClearResponseHandler extends BaseFragmentActivity.ResponseHandler {

	final MyExploreHistory activity;
	
	MyExploreHistoryClearResponseHandler(MyExploreHistory activity, boolean showDialog){
		// The showDialog flag goes to the base ResponseHandler, which is built on the enclosing
		// activity instance.
		activity.super(showDialog);
		this.activity = activity;
	}
	
	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if(resultCode==0){
          activity.showToast("清除成功");
          activity.adapter.setGoodsList(new ArrayList<ExploreHistoryInfo>());
          activity.adapter.notifyDataSetChanged();
          activity.showEmptyView();
      }
	}

}
