package com.android.motherlovestreet.activity;

import android.view.View;

import com.android.motherlovestreet.net.JsonResponseHandler;

import org.apache.http.Header;

/**
 * 我的收藏：删除收藏的商品回调，成功后从列表中去掉
 */
class DeleteGoodsCallback extends JsonResponseHandler {
	final MyCollection activity;
	final int index;

	DeleteGoodsCallback(MyCollection activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		activity.loadingDialog.dismiss();
		String json = new String(response);
		// Only a result code of 0 removes the item; any other code leaves the list as it was.
		if (activity.parseResultCode(json) == 0) {
			activity.goodsList.remove(index);
			activity.goodsAdapter.notifyDataSetChanged();
			// Shows the empty-list text once the last collected item has been removed.
			activity.noGoodsText.setVisibility(activity.goodsList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
		// Failure only closes the loading dialog; the list is not touched.
		activity.loadingDialog.dismiss();
	}
}
