package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交订单：成功后通知购物车刷新，转到支付
 */
class SubmitOrderResponseHandler extends JsonResponseHandler {
	final ConfirmOrderActivity activity;

	SubmitOrderResponseHandler(ConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Dismissed before any branch, so every outcome of this callback closes the dialog.
		activity.loadingHelper.dismiss();
		// An empty body is reported like an unreadable one.
		if (responseBody == null) {
			Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(new String(responseBody, "UTF-8"));
			// getInt throws JSONException when ResultCode is missing or not numeric. That is
			// caught below as an abnormal return.
			if (jsonObject.getInt("ResultCode") == 0) {
				// Sent before finish so CartActivity6's SettleOverReceiver reloads the cart.
				activity.sendBroadcast(new Intent("com.android.motherlovestreet.settleover"));

				Intent intent = new Intent(activity, PayAndBackActivity.class);
				intent.putExtra("OrderNo", jsonObject.optString("OrderNo"));
				// Orders from this page are always marked "unfreeOrder".
				intent.putExtra("isFreeOrder", "unfreeOrder");
				// selectedPayMethod must be set before submitting, or this line throws.
				intent.putExtra("PayMethodId", activity.selectedPayMethod.getPayMethodId());
				intent.putExtra("PaymethodName", activity.selectedPayMethod.getPayMethodName());
				// Defaults to 0 when the server omits IsZeroPurchase.
				intent.putExtra("isZeroPurchase", jsonObject.optInt("IsZeroPurchase", 0));
				activity.startActivity(intent);
				activity.finish();
			} else {
				String errMsg = jsonObject.optString("ErrMsg");
				// A failure with no ErrMsg shows nothing.
				if (!TextUtils.isEmpty(errMsg)) {
					Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		activity.loadingHelper.dismiss();
		Toast.makeText(activity, R.string.link_abnormal, Toast.LENGTH_SHORT).show();
	}
}
