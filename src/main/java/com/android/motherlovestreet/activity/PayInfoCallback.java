package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付信息：实付金额、支付类型、支付SDK、支付信息和网页支付地址
 */
class PayInfoCallback extends JsonResponseHandler {
	final PayOrderActivity activity;

	PayInfoCallback(PayOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		// Loading is hidden first, on every path.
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
				// PayType and RealPayPrice are required; if either is missing the code throws into
				// the catch with the generic message.
				activity.payType = jsonObject.getString("PayType");
				activity.submitUrl = jsonObject.optString("SubmitUrl");
				activity.paySdk = jsonObject.optString("PaySdk");
				activity.payMethodName = jsonObject.optString("PayName");
				// Info fills wxPayInfo only for paySdk "weixin", otherwise payInfo; the other
				// field keeps its previous value.
				if ("weixin".equals(activity.paySdk)) {
					activity.wxPayInfo = jsonObject.optString("Info");
				} else {
					activity.payInfo = jsonObject.optString("Info");
				}
				activity.priceText = jsonObject.getString("RealPayPrice") + "元";
				activity.orderPriceView.setText(activity.priceText);
				// Shows PayName, which is "" when absent.
				activity.payWayView.setText(activity.payMethodName);
			} else {
				String errMsg = jsonObject.optString("ErrMsg");
				Toast.makeText(activity, TextUtils.isEmpty(errMsg) ? "获取支付信息失败!" : errMsg,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "获取支付信息失败!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.hideLoading();
		Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
	}
}
