package com.android.motherlovestreet.activity;

import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

/**
 * 物流信息：显示最新一条物流信息
 */
class DeliverInfoResponseHandler extends JsonResponseHandler {
	final OrderDetail activity;

	DeliverInfoResponseHandler(OrderDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		activity.loading.dismiss();
		// Stays empty when bytes is null or cannot be decoded; the empty string still goes to
		// parseResponseCode.
		String response = "";
		if (bytes != null) {
			try {
				response = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// Only a code of 0 replaces logistics and calls showLogistics.
		if (activity.parseResponseCode(response) == 0) {
			activity.logistics = activity.parseDeliverInfo(response);
			activity.showLogistics();
		}
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.loading.dismiss();
		Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
	}
}
