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
 * 服务器确认的支付结果：确认支付成功显示支付成功，否则显示支付结果确认中
 */
class PayOrderConfirmCallback extends JsonResponseHandler {
	final PayOrderActivity activity;
	final String orderNo;

	PayOrderConfirmCallback(PayOrderActivity activity, String orderNo) {
		this.activity = activity;
		this.orderNo = orderNo;
	}

	/**
	 * Handles the server check of an Alipay success. IsSuccess 0 maps to status "9000" and any
	 * other value to "8000"; these are the status codes PayOrderHandler otherwise passes straight
	 * from the SDK.
	 */
	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		activity.hideLoading();
		String result = null;
		if (bytes != null) {
			try {
				result = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("ResultCode") == 0) {
				String resultStatus = jsonObject.getInt("IsSuccess") == 0 ? "9000" : "8000";
				Intent intent = new Intent(activity, PayResultActivity.class);
				intent.putExtra("resultStatus", resultStatus);
				intent.putExtra("orderNo", orderNo);
				activity.startActivity(intent);
				// Finishing here means going back from the result page does not return to the pay
				// page.
				activity.finish();
			} else {
				String errMsg = jsonObject.optString("ErrMsg");
				// Falls back to a fixed message when ErrMsg is absent or empty; the user stays on
				// the pay page.
				Toast.makeText(activity, TextUtils.isEmpty(errMsg) ? "确认支付结果失败!" : errMsg,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "确认支付结果失败!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.hideLoading();
		Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
	}
}
