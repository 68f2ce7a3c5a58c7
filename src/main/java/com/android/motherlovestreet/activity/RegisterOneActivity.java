/*
 * Phone-number registration screen: it takes a mobile number, requests an SMS code, and submits
 * the number with the typed code to be checked. onCreate builds the views and then calls
 * initListeners, which creates the 60-second countdown and opens the private preferences file.
 * parseSmsResponse stores the SessionId from the code reply, and submitRegister sends it back
 * along with the code, using registeType "1". The title's right-hand button opens the login
 * screen, and another link swaps to the email flow. onResume and onPause report the screen's
 * lifecycle to the Umeng analytics agent.
 */
package com.android.motherlovestreet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.login.LoginActivity;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.ClearEditText;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOneActivity extends BaseTitleActivity implements
		View.OnClickListener {
	private ClearEditText accountInput;
	EditText codeInput;
	TextView getCodeView;

	CodeCountDownTimer countDownTimer;
	/**
	 * Becomes true once a code request has been sent and is never reset here; submitRegistration
	 * checks it before sending.
	 */
	private boolean codeRequested = false;
	private TextView nextView;

	/**
	 * Opened in initListeners; parseSmsResponse writes SessionId to it and submitRegister reads
	 * it, so both rely on onCreate having run first.
	 */
	private SharedPreferences prefs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_register_one);
		initViews();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so its callbacks no longer update getCodeView after the activity is
		// destroyed.
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	private TextView protocolView;

	private void initListeners() {
		getCodeView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		emailRegisteView.setOnClickListener(this);
		countDownTimer = new CodeCountDownTimer(60000, 1000);
		prefs = getSharedPreferences("motherLoveStreet_Registe",
				Context.MODE_PRIVATE);
	}

	// 验证手机号
	public boolean isPhoneValid(String phoneNumber) {
		// Accepts exactly 11 digits whose first digit is 1 and whose second digit is 3, 4, 5, 7 or
		// 8. For example, 13812345678 matches, while 12345678901 fails on its second digit and
		// 1381234567 fails because it has only ten digits.
		Pattern pattern = Pattern
				.compile("^((1[34578][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher matcher = pattern.matcher(phoneNumber);
		return matcher.matches();
	}

	private Resources resources = null;
	private TextView emailRegisteView;

	@Override
	protected void initViews() {
		super.initViews();
		// Registers this activity as the listener for the title's right-hand text, which reaches
		// onClick with the id button_right.
		setTitleWithRightTextFinish(R.string.registe, R.string.login, this);
		accountInput = (ClearEditText) findViewById(R.id.registe_account);
		codeInput = (EditText) findViewById(R.id.verification_code);
		getCodeView = (TextView) findViewById(R.id.get_verification_code);
		nextView = (TextView) findViewById(R.id.next_action);
		protocolView = (TextView) findViewById(R.id.protocol);
		emailRegisteView = (TextView) findViewById(R.id.email_registe);
		resources = getResources();
		accountInput.setEditTextBackGround(android.R.color.white);
		accountInput.setClearImageDrawableId(R.mipmap.delete_btn);
		accountInput.setTextHint(getResources().getString(
				R.string.input_phone_number));
		accountInput.setEditTextPadding(30, 20, 20, 20);
		// Number input type brings up a numeric keyboard; the format itself is still checked by
		// isPhoneValid.
		accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verification_code:
			requestVerificationCode();
			break;
		case R.id.next_action:
			submitRegistration();
			break;
		case R.id.button_right:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.protocol: {
			Intent intent = new Intent(this, WebViewActivity.class);
			// The agreement page address is the stored "changeAddress" prefix followed by
			// PROTOCOL_PATH.
			intent.putExtra(
					"link",
					app.getStorage().getString("changeAddress")
							+ ApiUrls.PROTOCOL_PATH);
			intent.putExtra("title", "母爱街使用协议");
			startActivity(intent);
		}
			break;
		case R.id.email_registe:
			// This screen finishes, so Back from the email screen does not come back here.
			startActivity(new Intent(this, RegisterEmailOneActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the remaining seconds on getCodeView every second for 60 seconds, then restores the
	 * button text and makes it clickable again.
	 */
	class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(60000, 1000);
		}

		@Override
		public void onFinish() {
			getCodeView.setText(R.string.get_verification_code);
			getCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Truncating division: with 42,700 ms left the label shows 42.
			getCodeView.setText(getResources().getString(R.string.please_wait)
					+ millisUntilFinished / 1000
					+ getResources().getString(R.string.second));
		}
	}

	String sessionId = null;
	private String registeType = "1";

	/**
	 * Blocks empty or badly formatted numbers with a centred toast. For a valid number it starts
	 * the countdown and disables the button before sending, so the user cannot send a second
	 * request until the count ends.
	 */
	private void requestVerificationCode() {
		final String account = accountInput.getEditText();
		if (TextUtils.isEmpty(account)) {

			accountInput.requestFocus();
			Toast toast = Toast.makeText(this, R.string.phone_empty_edit,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			if (isPhoneValid(account)) {
				countDownTimer.start();
				codeRequested = true;
				getCodeView.setClickable(false);
				HttpClient.request(ApiUrls.GET_CODE_URL, this,
						new RequestParams().put("Tel", account).put("type",
								registeType),
						new RegisterCodeHandler(this));
			} else {
				accountInput.requestFocus();
				Toast toast = Toast.makeText(this, R.string.wrong_phone,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * Branches on ResultCode. For 1 it keeps ErrMsg. For 0 it keeps SessionId and saves it to
	 * preferences. For 2 it does the same and also keeps Code. Any other value leaves only
	 * ResultCode. For example, {"ResultCode":2,"SessionId":"s","Code":"123456"} stores s and
	 * returns SessionId, Code and ResultCode "2".
	 */
	final HashMap<String, String> parseSmsResponse(String resultStr)
			throws JSONException, ParseException {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(resultStr);
		if (jsonObject != null) {
			int resultCode = jsonObject.getInt("ResultCode");
			String errMsg;
			String code;
			if (resultCode == 1) {
				errMsg = jsonObject.getString("ErrMsg");
				map.put("ErrMsg", TextUtils.isEmpty(errMsg) ? "" : errMsg);
			} else if (resultCode == 0) {
				String sessionId = jsonObject.getString("SessionId");
				map.put("SessionId", TextUtils.isEmpty(sessionId) ? ""
						: sessionId);
				SharedPreferences.Editor editor = prefs.edit();
				if (!TextUtils.isEmpty(sessionId)) {
					editor.putString("SessionId", sessionId);
				} else {
					editor.putString("SessionId", "");
				}
				editor.commit();
			} else if (resultCode == 2) {
				String sessionId = jsonObject.getString("SessionId");
				map.put("SessionId", TextUtils.isEmpty(sessionId) ? ""
						: sessionId);
				SharedPreferences.Editor editor = prefs.edit();
				if (!TextUtils.isEmpty(sessionId)) {
					editor.putString("SessionId", sessionId);
				} else {
					editor.putString("SessionId", "");
				}
				editor.commit();
				code = jsonObject.getString("Code");
				map.put("Code", code + "");
			}
			map.put("ResultCode", resultCode + "");
		}
		return map;
	}

	/**
	 * ResultCode is always present in the returned map; ErrMsg is added only for a non-zero code,
	 * with an empty message mapped to "".
	 */
	final HashMap<String, String> parseResultResponse(String resultStr)
			throws JSONException, ParseException {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(resultStr);
		if (jsonObject != null) {
			int resultCode = jsonObject.getInt("ResultCode");
			String errMsg;
			if (resultCode != 0) {
				errMsg = jsonObject.getString("ErrMsg");
				map.put("ErrMsg", TextUtils.isEmpty(errMsg) ? "" : errMsg);
			}
			map.put("ResultCode", resultCode + "");
		}
		return map;
	}

	/**
	 * Checks, stopping at the first failure: number non-empty, a code already requested, code
	 * non-empty. Only then does it call submitRegister.
	 */
	final void submitRegistration() {
		final String account = accountInput.getEditText();
		String verificationCode = codeInput.getText().toString();
		if (TextUtils.isEmpty(account)) {
			Toast toast = Toast.makeText(this, R.string.phone_empty_edit,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			accountInput.requestFocus();
		} else if (!codeRequested) {
			Toast.makeText(this, R.string.get_verification_code,
					Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(verificationCode)) {
			Toast toast = Toast.makeText(this,
					R.string.verificationcode_empty_edit, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			codeInput.requestFocus();
		} else {
			submitRegister(account, verificationCode);
		}
	}

	/**
	 * The loading dialog is shown before the request is built. The SessionId read back from
	 * preferences, or "" if none is stored, goes out with the number, code and type.
	 */
	private void submitRegister(final String account, String verificationCode) {
		loadingDialog.show("提交中...");
		String url = ApiUrls.CHECK_CODE_URL;
		sessionId = prefs.getString("SessionId", "");
		if (TextUtils.isEmpty(sessionId)) {
			sessionId = "";
		}
		HttpClient.request(
				url,
				this,
				new RequestParams().put("Tel", account)
						.put("Code", verificationCode)
						.put("SessionId", sessionId).put("type", registeType),
				new RegisterSubmitHandler(this, account));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng's onResume and onPause calls are placed in these two lifecycle callbacks as a
		// matched pair.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
