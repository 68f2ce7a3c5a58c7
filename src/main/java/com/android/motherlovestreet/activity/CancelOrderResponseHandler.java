package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取消订单：成功后通知订单列表刷新并关闭页面
 */
class CancelOrderResponseHandler extends JsonResponseHandler {
	final OrderDetail activity;

	CancelOrderResponseHandler(OrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		activity.loading.dismiss();
		String response = "";
		if (bytes != null) {
			try {
				// A null body leaves the response empty, and the empty string is then read as the
				// result.
				response = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (activity.parseResultCode(response) == 0) {
			Toast.makeText(activity, R.string.cancel_order_success, Toast.LENGTH_SHORT).show();
			// The broadcast is sent before finish() while this context is still alive.
			activity.sendBroadcast(new Intent("motherlovestreet.cancel.order.success.to.refresh"));
			activity.finish();
		} else {
			Toast.makeText(activity, errorMessage(response), Toast.LENGTH_SHORT).show();
		}
	}

	/** 服务器返回的错误信息 */
	private String errorMessage(String response) {
		try {
			// Without ErrMsg, return_abnormal is shown. A body that is not JSON falls through to
			// the catch below.
			return new JSONObject(response).optString("ErrMsg", activity.getString(R.string.return_abnormal));
		} catch (JSONException e) {
			return activity.getString(R.string.return_abnormal);
		}
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		// Transport failures show one fixed message whatever the status code.
		activity.loading.dismiss();
		Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
	}
}
