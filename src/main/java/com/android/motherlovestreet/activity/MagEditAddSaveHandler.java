/*
 * Handles the server reply to adding a consignee address. The body is decoded as UTF-8 and parsed
 * as JSON. ResultCode 0 returns RESULT_OK to the caller and finishes the activity. Any other code
 * shows the server's ErrMsg or a fixed "add failed" message. The progress indicator is dismissed
 * on each failure path.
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
 * 添加收货人信息回调
 */
class MagEditAddSaveHandler extends JsonResponseHandler {
	final MagEditAddActivity activity;

	MagEditAddSaveHandler(MagEditAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// A null body counts as an abnormal return, so only a toast is shown.
		if (response == null) {
			Toast.makeText(activity, R.string.return_abnormal,
					Toast.LENGTH_SHORT).show();
			activity.progressHelper.dismiss();
		} else {
			String responseContent = null;
			try {
				responseContent = new String(response, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			try {
				JSONObject jsonObject = new JSONObject(responseContent);

				if (jsonObject != null) {
					int resultCode = jsonObject.getInt("ResultCode");

					// The empty Intent carries no data, so the caller learns of success only
					// through RESULT_OK.
					if (resultCode == 0) {
						Intent intent = new Intent();
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
					} else {
						String errMsg = jsonObject.getString("ErrMsg");

						// An empty ErrMsg falls back to the fixed "add failed" toast.
						if (TextUtils.isEmpty(errMsg)) {
							Toast.makeText(activity, "添加失败!", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT)
									.show();
						}
						activity.progressHelper.dismiss();
					}
				}
			} catch (JSONException e) {
				// Text that is not valid JSON, or a reply missing the ResultCode or ErrMsg key,
				// ends here with the fixed failure toast.
				e.printStackTrace();
				Toast.makeText(activity, "添加失败!", Toast.LENGTH_SHORT).show();
				activity.progressHelper.dismiss();
			}
		}
	}

	/**
	 * Transport failures only close the progress indicator and show no message.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable error) {
		activity.progressHelper.dismiss();
	}

}
