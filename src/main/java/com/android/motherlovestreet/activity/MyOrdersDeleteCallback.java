package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 删除订单：成功后从列表中移除
 */
class MyOrdersDeleteCallback extends JsonResponseHandler {
	final MyOrders activity;
	/**
	 * Position in activity.orders at the moment the delete was requested.
	 */
	final int index;

	MyOrdersDeleteCallback(MyOrders activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		activity.loadingDialog.dismiss();
		String response = "";
		if (bytes != null) {
			try {
				response = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (activity.parseResultCode(response) == 0) {
			Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
			activity.orders.remove(index);
			// When the last order is removed the list is swapped for the placeholder; the list
			// view is not shown again here.
			if (activity.orders.isEmpty()) {
				activity.noOrdersLayout.setVisibility(View.VISIBLE);
				activity.orderListView.setVisibility(View.GONE);
			}
			activity.orderAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(activity, "删除失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
	}
}
