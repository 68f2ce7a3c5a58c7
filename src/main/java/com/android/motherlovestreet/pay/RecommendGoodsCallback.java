package com.android.motherlovestreet.pay;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 推荐商品
 */
class RecommendGoodsCallback extends MyPayActivity.ResponseHandler {
	final MyPayActivity owner;

	RecommendGoodsCallback(MyPayActivity owner) {
		owner.super();
		this.owner = owner;
	}

	@Override
	public void onResult(int resultCode, Header[] headers, JSONObject result) {
		if (resultCode == 0) {
			// The same list object is refilled in place, then the adapter is told; on failure the
			// old items stay.
			owner.recommendList.clear();
			owner.recommendList.addAll(owner.parseRecommendGoods(result));
			owner.recommendAdapter.notifyDataSetChanged();
		}
	}
}
