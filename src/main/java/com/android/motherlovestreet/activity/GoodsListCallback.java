package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.net.JsonResponseHandler;

import org.apache.http.Header;

/**
 * 我的收藏：收藏的商品列表回调
 */
class GoodsListCallback extends JsonResponseHandler {
	final MyCollection activity;

	GoodsListCallback(MyCollection activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		activity.loadingDialog.dismiss();
		String json = new String(response);
		if (activity.parseResultCode(json) == 0) {
			// Replaces the whole list instead of appending, so each load shows only the latest
			// result.
			activity.goodsList = activity.parseGoods(json);
			activity.goodsAdapter.notifyDataSetChanged();
			activity.noGoodsText.setVisibility(activity.goodsList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
		// Failure only closes the dialog; the previous list stays shown.
		activity.loadingDialog.dismiss();
	}
}
