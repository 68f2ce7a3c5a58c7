/*
 * Handles the server reply to a password change. The progress indicator is closed first, and the
 * body is decoded as UTF-8 and parsed by the activity into a string map. A ResultCode of "0" logs
 * the user out, returns RESULT_OK and finishes. Every other outcome shows a centred long toast.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.android.motherlovestreet.net.JsonResponseHandler;
import com.android.motherlovestreet.util.UserSession;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.json.JSONException;

class ModifyPasswordResponseHandler extends JsonResponseHandler {

	final ModifyPasswordActivity activity;

	/**
	 * Records whether the latest reply body was null or zero-length; it is reassigned on each
	 * onSuccess call.
	 */
	private boolean isNull = false;

	ModifyPasswordResponseHandler(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		activity.progressHelper.dismiss();
		// A zero-length array is treated the same as null, so a successful status with no body
		// still reports failure.
		isNull = response == null || response.length == 0;
		if (isNull) {
			Toast toast = Toast.makeText(activity, "密码修改失败",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			String responseContent = null;

			try {
				responseContent = new String(response, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			try {
				HashMap<String, String> mapResult = activity.parseResponse(responseContent);

				if (mapResult != null) {
					// ResultCode is compared as text because parseResponse yields a
					// String-to-String map, so the check matches the string "0".
					if ("0".equals(mapResult.get("ResultCode"))) { // 密码修改成功
						
						// 清除登录信息
						(new UserSession(activity)).logout();
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					} else {
						// The server's ErrMsg from the map is shown as given.
						Toast toast = Toast.makeText(activity,
								mapResult.get("ErrMsg"), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					// A null map from parseResponse falls back to the generic failure toast.
					Toast toast = Toast.makeText(activity, "密码修改失败",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} catch (ParseException e) {
				// ParseException and JSONException raised while decoding or parsing both end in
				// the same generic failure toast.
				e.printStackTrace();
				Toast toast = Toast.makeText(activity, "密码修改失败",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast toast = Toast.makeText(activity, "密码修改失败",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable error) {
		// Transport failures here close the progress indicator and also show the failure toast.
		activity.progressHelper.dismiss();
		Toast toast = Toast.makeText(activity, "密码修改失败", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
