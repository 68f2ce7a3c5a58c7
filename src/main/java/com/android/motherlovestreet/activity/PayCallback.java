package com.android.motherlovestreet.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付信息：支付类型、手机支付信息、网页支付地址和实付金额
 */
class PayCallback extends JsonResponseHandler {
	final GoToPayActivity activity;

	PayCallback(GoToPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		activity.loadingDialog.dismiss();
		// Stays null when there is no body or decoding fails; both show return_abnormal.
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
				// PayType and RealPayPrice are required and throw into the catch when missing;
				// Info and SubmitUrl become "" when absent.
				activity.payType = jsonObject.getString("PayType");
				activity.mobilePayInfo = jsonObject.optString("Info");
				activity.webPayUrl = jsonObject.optString("SubmitUrl");
				activity.priceText = jsonObject.getString("RealPayPrice") + "元";
				activity.orderPriceText.setText(activity.priceText);
				// The pay layout is shown only after every field above is set, so a failed parse
				// leaves it hidden.
				activity.payMainLayout.setVisibility(View.VISIBLE);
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
		activity.loadingDialog.dismiss();
		Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
	}
}
