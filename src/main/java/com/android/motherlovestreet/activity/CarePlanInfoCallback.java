package com.android.motherlovestreet.activity;

import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关爱计划信息：成功时填入页面，失败时提示
 */
class CarePlanInfoCallback extends JsonResponseHandler {

	final CarePlanActivity activity;

	CarePlanInfoCallback(CarePlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject json = new JSONObject(new String(responseBody, "UTF-8"));
			// getInt throws if ResultCode is missing or not a number. That case ends in the
			// return_abnormal toast.
			if (json.getInt("ResultCode") == 0) {
				activity.fillCarePlanInfo(json);
			} else {
				// optString gives "" when ErrMsg is absent.
				Toast.makeText(activity, json.optString("ErrMsg"), Toast.LENGTH_SHORT).show();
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
		// An HTTP error status also counts as network unavailable here.
		Toast.makeText(activity, R.string.network_not_available, Toast.LENGTH_SHORT).show();
	}
}
