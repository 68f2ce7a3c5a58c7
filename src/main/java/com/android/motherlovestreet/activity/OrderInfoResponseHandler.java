package com.android.motherlovestreet.activity;

import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情：解析后显示订单状态和订单信息
 */
class OrderInfoResponseHandler extends JsonResponseHandler {
	final OrderDetail activity;

	OrderInfoResponseHandler(OrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		activity.loading.dismiss();
		String response = "";
		if (bytes != null) {
			try {
				response = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (activity.parseResponseCode(response) == 0) {
			activity.order = activity.parseOrderInfo(response);
			// A null result shows nothing and gives no message.
			if (activity.order != null) {
				activity.orderStatus = activity.order.status;
				// deliverId is later read by LogisticsClickListener.
				activity.deliverId = activity.order.deliverId;
				activity.showStatus();
				activity.showOrderDetail();
			}
		} else {
			Toast.makeText(activity, errorMessage(response), Toast.LENGTH_SHORT).show();
		}
	}

	/** 服务器返回的错误信息 */
	private String errorMessage(String response) {
		try {
			// Falls back to return_abnormal when ErrMsg is missing or the body is not JSON.
			return new JSONObject(response).optString("ErrMsg", activity.getString(R.string.return_abnormal));
		} catch (JSONException e) {
			return activity.getString(R.string.return_abnormal);
		}
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.loading.dismiss();
		Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
	}
}
