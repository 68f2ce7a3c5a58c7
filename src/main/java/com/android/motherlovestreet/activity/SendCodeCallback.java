package com.android.motherlovestreet.activity;

import android.view.Gravity;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 发送验证码结果：失败时提示并恢复获取验证码按钮
 */
class SendCodeCallback extends JsonResponseHandler {

	final ForgetPasswordActivity activity;

	SendCodeCallback(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// The countdown keeps running when the code was sent.
			HashMap result = activity.parseCodeResult(new String(responseBody, "UTF-8"));
			// Success only when ResultCode equals the string "0". A numeric 0 in the map would
			// count as failure.
			if (!"0".equals(result.get("ResultCode"))) {
				// ErrMsg must be a String in the map, or the cast throws.
				showToast((String) result.get("ErrMsg"));
				resetCodeButton();
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed response is treated like a server error: toast plus button reset.
			showToast(activity.getString(R.string.return_abnormal));
			resetCodeButton();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Network failure re-enables the button with no toast.
		resetCodeButton();
	}

	private void resetCodeButton() {
		// The timer may not have been created yet.
		if (activity.countDownTimer != null) {
			activity.countDownTimer.cancel();
		}
		activity.getCodeText.setText(R.string.get_verification_code);
		// Clickable again so the user can request another code.
		activity.getCodeText.setClickable(true);
	}

	private void showToast(String message) {
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
