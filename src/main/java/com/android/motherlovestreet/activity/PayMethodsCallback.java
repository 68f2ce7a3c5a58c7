package com.android.motherlovestreet.activity;

import android.text.TextUtils;

import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取支付方式列表，有支付方式时才可选择其他支付方式
 */
class PayMethodsCallback extends JsonResponseHandler {
	final PayOrderActivity activity;

	PayMethodsCallback(PayOrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Fills the activity's pay method list from the response. The other-pay button is enabled only
	 * when that list holds at least one entry; a null, empty or undecodable body disables it.
	 */
	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		String result = null;
		if (bytes != null) {
			try {
				result = new String(bytes, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(result)) {
			activity.otherPayButton.setEnabled(false);
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getInt("ResultCode") == 0) {
				JSONArray jsonArray = jsonObject.getJSONArray("PayMethodArray");
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject item = jsonArray.getJSONObject(j);
					HashMap<String, String> itemMap = new HashMap<String, String>();
					itemMap.put("PayName", item.getString("PayName"));
					itemMap.put("PayDetail", item.getString("PayDetail"));
					itemMap.put("PayLogo", item.getString("PayLogo"));
					itemMap.put("PayMethodId", item.getString("PayMethodId"));
					// isSelected holds the string "true" or "false". It is "true" only for the
					// entry whose PayMethodId equals the activity's current payMethodId.
					itemMap.put("isSelected", String.valueOf(item.getString("PayMethodId").equals(activity.payMethodId)));
					activity.payMethodList.add(itemMap);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is also reached after a JSON error or a nonzero ResultCode, so entries parsed
		// before an error still enable the button.
		activity.otherPayButton.setEnabled(!activity.payMethodList.isEmpty());
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		activity.otherPayButton.setEnabled(false);
	}
}
