/*
 * Handles the server reply to updating a consignee address. It dismisses the progress indicator,
 * then decodes the body as UTF-8 JSON. ResultCode 0 finishes the activity with RESULT_OK. Other
 * codes show ErrMsg or a fixed "modify failed" toast.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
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
 * 更新收货人信息回调
 */
class MagEditUpdateHandler extends JsonResponseHandler {
	
	final MagEditAddActivity activity;
	
	MagEditUpdateHandler(MagEditAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		activity.progressHelper.dismiss();
		if (response == null) {
			Toast.makeText(activity, R.string.return_abnormal, Toast.LENGTH_SHORT).show();
		} else {
			String responseContent = null;
			try {
				responseContent = new String(response, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// A null body shows the abnormal-return string, but an empty decoded body gets the
			// "modify failed" toast instead.
			if (!TextUtils.isEmpty(responseContent)) {
				try {
					JSONObject jsonObject = new JSONObject(responseContent);

					if (jsonObject != null) {
						int resultCode = jsonObject.getInt("ResultCode");

						// Success hands back an empty Intent, so the caller only learns that the
						// update worked through RESULT_OK.
						if (resultCode == 0) {
							Intent intent = new Intent();
							activity.setResult(Activity.RESULT_OK, intent);
							activity.finish();
						} else {
							String errMsg = jsonObject.getString("ErrMsg");

							// An empty ErrMsg from the server falls back to the fixed failure
							// text.
							if (TextUtils.isEmpty(errMsg)) {
								Toast.makeText(activity, "修改失败!",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(activity, errMsg,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (JSONException e) {
					// Invalid JSON, or a missing ResultCode or ErrMsg key, shows the same fixed
					// failure toast.
					e.printStackTrace();
					Toast.makeText(activity, "修改失败!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(activity, "修改失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Network failures close the progress indicator silently.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable error) {
		activity.progressHelper.dismiss();
	}

}
