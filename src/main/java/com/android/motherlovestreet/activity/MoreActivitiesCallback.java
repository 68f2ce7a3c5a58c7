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
 * 获取更多促销活动
 */
class MoreActivitiesCallback extends JsonResponseHandler {
	final PayResultActivity activity;

	MoreActivitiesCallback(PayResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		// Dismissed first, so the dialog closes on every path.
		activity.dialogHelper.dismiss();
		// Stays null when there is no body or decoding fails; both cases show return_abnormal.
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
			// A missing ResultCode throws into the catch below and shows the generic message.
			if (jsonObject.getInt("ResultCode") == 0) {
				// The list is replaced as a whole, not appended to.
				activity.activityList = activity.parseActivities(jsonObject);
				activity.moreSalesAdapter.setItems(activity.activityList);
			} else {
				String errMsg = jsonObject.optString("ErrMsg");
				Toast.makeText(activity, TextUtils.isEmpty(errMsg) ? "获取更多特卖失败!" : errMsg,
						Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(activity, "获取更多特卖失败!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		// A failure only closes the dialog, with no toast.
		activity.dialogHelper.dismiss();
	}
}
