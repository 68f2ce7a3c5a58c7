package com.android.motherlovestreet.activity;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 收货人管理：加载收货人列表回调
 */
class AdManageLoadHandler extends BaseFragmentActivity.ResponseHandler {
	final AdManageActivity activity;

	AdManageLoadHandler(AdManageActivity activity) {
		// ResponseHandler is an inner class of BaseFragmentActivity, so it needs an outer
		// instance.
		activity.super();
		this.activity = activity;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			// The add button shows for any successful load, even with no addresses.
			activity.addNewAddressLayout.setVisibility(View.VISIBLE);
			activity.addresses = activity.parseAddressList(result);
			// A null list and an empty list both show the empty view.
			if (activity.addresses != null && !activity.addresses.isEmpty()) {
				activity.setListVisible(true);
				activity.adapter.setAddresses(activity.addresses);
			} else {
				activity.showEmptyView();
			}
		}
	}
}
