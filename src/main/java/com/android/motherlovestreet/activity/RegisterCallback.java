package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.net.JsonResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 验证码校验结果：成功后进入注册第二步（设置用户名和密码）
 */
class RegisterCallback extends JsonResponseHandler {

	final ForgetPasswordActivity activity;
	final String phone;

	RegisterCallback(ForgetPasswordActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	/**
	 * When ResultCode is the string "0", opens registration step two with type "1", the phone
	 * number and the server's SessionId, then closes this page.
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			HashMap result = activity.parseRegisterResult(new String(responseBody, "UTF-8"));
			if ("0".equals(result.get("ResultCode"))) {
				Intent intent = new Intent(activity, RegisterTwoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("registeAccount", phone);
				bundle.putString("type", "1");
				bundle.putString("SessionId", (String) result.get("SessionId"));
				intent.putExtras(bundle);
				activity.startActivity(intent);
				activity.finish();
			} else {
				// A nonzero code shows ErrMsg, or the generic abnormal message when ErrMsg is
				// empty.
				String errMsg = (String) result.get("ErrMsg");
				showToast(TextUtils.isEmpty(errMsg) ? activity.getString(R.string.return_abnormal) : errMsg);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
			showToast(activity.getString(R.string.return_abnormal));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		showToast(activity.getString(R.string.network_not_available));
	}

	/**
	 * Every message from this callback is shown centred on screen.
	 */
	private void showToast(String message) {
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
