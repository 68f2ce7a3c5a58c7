package com.android.motherlovestreet.activity;

import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 订单列表：没有订单时显示去首页
 */
class OrderInfoCallback extends JsonResponseHandler {
	final MyOrders activity;

	OrderInfoCallback(MyOrders activity) {
		this.activity = activity;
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
			// Replacing the list object works because OrderListAdapter reads activity.orders on
			// every call.
			activity.orders = activity.parseOrders(response);
		} else {
			// On an error code the old orders are cleared rather than left on screen.
			activity.orders.clear();
		}
		// Only hides the list when empty; showing it again is not done here.
		if (activity.orders.isEmpty()) {
			activity.noOrdersLayout.setVisibility(View.VISIBLE);
			activity.orderListView.setVisibility(View.GONE);
		}
		activity.orderAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
	}
}
