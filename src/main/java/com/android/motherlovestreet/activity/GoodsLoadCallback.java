package com.android.motherlovestreet.activity;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 旧版商品列表：商品列表的回调
 */
class GoodsLoadCallback extends BaseFragmentActivity.ResponseHandler {

	final GoodsListActivity_old owner;

	GoodsLoadCallback(GoodsListActivity_old o) {
		o.super();
		owner = o;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		// The refresh ends whether the result code is 0 or not.
		owner.goodsList.onRefreshComplete();
		if (resultCode == 0) {
			ArrayList<HashMap<String, String>> items = owner.parseItems(result);
			// Page 1 replaces the list; later pages append to it.
			if (owner.pageNum == 1) {
				owner.goodsItems.clear();
			}
			owner.goodsItems.addAll(items);
			owner.goodsAdapter.notifyDataSetChanged();
			// The empty view shows only when the combined list is empty, not when a later page
			// brings nothing.
			if (owner.goodsItems.isEmpty()) {
				owner.showEmptyView();
			}
		}
	}

	@Override
	public void handleErrorMessage(int code, Header[] headers, String errMsg) {
		owner.goodsList.onRefreshComplete();
		super.handleErrorMessage(code, headers, errMsg);
	}
}
