package com.android.motherlovestreet.fragment;

import android.text.TextUtils;

import com.android.motherlovestreet.net.JsonResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 活动商品列表的回调
 */
class TrackListCallback extends JsonResponseHandler {

	final TrackListFragment owner;

	TrackListCallback(TrackListFragment o) {
		owner = o;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Stops the refresh indicator first, so it ends on every path, including empty or bad
		// bodies.
		owner.goodsGrid.onRefreshComplete();
		if (responseBody == null) {
			return;
		}
		try {
			String text = new String(responseBody, "UTF-8");
			if (TextUtils.isEmpty(text)) {
				return;
			}
			JSONObject json = new JSONObject(text);
			// optInt gives 0 when ResultCode is missing, so a body without it is also shown.
			if (json.optInt("ResultCode") == 0) {
				owner.showGoods(json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		owner.goodsGrid.onRefreshComplete();
	}
}
