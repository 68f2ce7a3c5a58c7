/*
 * Collects an email address, asks the server to send a verification code to it, and then submits
 * the address with the typed code to be checked. onCreate builds the views before initListeners,
 * which routes every clickable view to onClick, creates the 60-second countdown and opens the
 * private preferences file that holds the session id. requestVerificationCode sends the address
 * with registeType "2" and starts the countdown. parseSessionResponse writes the server's
 * SessionId into those preferences, and submitRegister reads it back to send with the code. Server
 * replies are passed to handler objects built with this activity.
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
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.customview.ClearEditText;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterEmailOneActivity extends BaseTitleActivity implements
		View.OnClickListener {
	private ClearEditText accountInput;
	private EditText codeInput;
	TextView getCodeView;
	/**
	 * Set to true once a code request has been sent and never cleared here; submitRegistration
	 * refuses to submit while it is false.
	 */
	private boolean codeRequested = false;
	private TextView nextView;

	/**
	 * Null until initListeners runs, so submitRegister and parseSessionResponse both depend on
	 * onCreate having completed first.
	 */
	private SharedPreferences prefs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_register_one_email);
		initViews();
		initListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later onTick and onFinish calls from writing to getCodeView after the
		// activity is destroyed; the field is nulled so the check stays correct if this runs
		// again.
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	private TextView protocolView;
	private TextView phoneRegisteView;

	private void initListeners() {
		getCodeView.setOnClickListener(this);
		nextView.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		phoneRegisteView.setOnClickListener(this);
		// Created up front so requestVerificationCode can call start without a null check.
		countDownTimer = new CodeCountDownTimer(60000, 1000);
		prefs = getSharedPreferences("motherLoveStreet_Registe_Email",
				Context.MODE_PRIVATE);
	}

	// 验证电子邮
	public boolean isEmailValid(String email) {
		boolean isValid = false;
		String expression = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		CharSequence inputStr = email;
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	private Resources resources = null;

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.registe);
		accountInput = (ClearEditText) findViewById(R.id.registe_account);
		codeInput = (EditText) findViewById(R.id.verification_code);
		getCodeView = (TextView) findViewById(R.id.get_verification_code);
		nextView = (TextView) findViewById(R.id.next_action);
		protocolView = (TextView) findViewById(R.id.protocol);
		phoneRegisteView = (TextView) findViewById(R.id.phone_registe);
		resources = getResources();
		accountInput.setEditTextBackGround(android.R.color.white);
		accountInput.setClearImageDrawableId(R.mipmap.delete_btn);
		accountInput.setTextHint(getResources().getString(R.string.input_email));
		accountInput.setEditTextPadding(30, 20, 20, 20);
		accountInput.setInputType(InputType.TYPE_CLASS_TEXT);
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
		case R.id.protocol: {
			// The agreement page address is built from the stored "changeAddress" prefix followed
			// by PROTOCOL_PATH, and is shown under a fixed title.
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra(
					"link",
					app.getStorage().getString("changeAddress")
							+ ApiUrls.PROTOCOL_PATH);
			intent.putExtra("title", "母爱街使用协议");
			startActivity(intent);
		}
			break;
		case R.id.phone_registe:
			// Finishing this screen means Back from the phone screen does not return to the email
			// form.
			startActivity(new Intent(this, RegisterOneActivity.class));
			finish();
			break;
		default:
			break;
		}

	}

	CodeCountDownTimer countDownTimer;

	/**
	 * Inner class so it can update the outer activity's getCodeView: it shows the remaining
	 * seconds on each tick and makes the button clickable again when the count ends.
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
			// Integer division truncates, so with 59,400 ms left the label reads the wait text,
			// then 59, then the seconds text.
			getCodeView.setText(getResources().getString(R.string.please_wait)
					+ millisUntilFinished / 1000
					+ getResources().getString(R.string.second));
		}
	}

	HashMap<String, String> resultMap;
	String sessionId = null;
	/**
	 * Sent as the "type" parameter for both the code request and the check; the phone screen sends
	 * "1" instead.
	 */
	private String registeType = "2";

	/**
	 * Checks that the field is non-empty and that it passes isEmailValid; if either fails it shows
	 * a centred toast and puts focus back on the field.
	 */
	private void requestVerificationCode() {
		final String account = accountInput.getEditText();
		if (TextUtils.isEmpty(account)) {

			accountInput.requestFocus();
			Toast toast = Toast.makeText(this, R.string.email_empty_edit,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			if (isEmailValid(account)) {
				// The countdown starts and the button is disabled before the request goes out, so
				// further taps do nothing for 60 seconds. The address travels in the "Tel"
				// parameter, the same name the phone screen uses.
				countDownTimer.start();
				codeRequested = true;
				getCodeView.setClickable(false);
				HttpClient.request(ApiUrls.GET_CODE_URL, this,
						new RequestParams().put("Tel", account).put("type",
								registeType),
						new EmailRegisterCodeHandler(this));
			} else {
				accountInput.requestFocus();
				Toast toast = Toast.makeText(this, R.string.wrong_email,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * Runs the checks in order and stops at the first one that fails, showing its toast: address
	 * non-empty, address format valid, a code already requested, code non-empty. Only when every
	 * check passes does it call submitRegister.
	 */
	private void submitRegistration() {
		final String account = accountInput.getEditText();
		String verificationCode = codeInput.getText().toString();
		if (TextUtils.isEmpty(account)) {
			Toast toast = Toast.makeText(this, R.string.email_empty_edit,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			accountInput.requestFocus();
		} else if (!isEmailValid(account)) {
			Toast toast = Toast.makeText(this, R.string.wrong_email,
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
	 * Shows the loading dialog and then sends the address, the code, registeType and the session
	 * id that parseSessionResponse stored. The handler is given the account so the reply can be
	 * linked back to it.
	 */
	private void submitRegister(final String account, String verificationCode) {
		String url = ApiUrls.CHECK_CODE_URL;
		sessionId = prefs.getString("SessionId", "");
		// The stored value defaults to "" already; this check also turns a stored null into "", so
		// the parameter is never null.
		if (TextUtils.isEmpty(sessionId)) {
			sessionId = "";
		}
		RequestParams requestParams = new RequestParams().put("Tel", account)
				.put("Code", verificationCode).put("SessionId", sessionId)
				.put("type", registeType);
		loadingDialog.show("提交中...");
		HttpClient.request(url, this, requestParams,
				new EmailRegisterSubmitHandler(this, account));
	}

	/**
	 * Always puts ResultCode into the map as a string, and adds ErrMsg only when the code is
	 * non-zero. For example, {"ResultCode":3,"ErrMsg":"x"} gives {ErrMsg=x, ResultCode=3}. It
	 * throws JSONException if ResultCode is missing, or if the code is non-zero and ErrMsg is
	 * missing.
	 */
	final HashMap<String, String> parseVerifyResponse(String resultStr)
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
	 * When the code is non-zero the map holds only ErrMsg and has no ResultCode key. When it is 0,
	 * the map holds ResultCode "0" and SessionId, and the id is saved to preferences where
	 * submitRegister will read it.
	 */
	final HashMap<String, String> parseSessionResponse(String resultStr)
			throws JSONException {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(resultStr);
		int resultCode = jsonObject.getInt("ResultCode");
		String errMsg;
		String sessionId;
		if (resultCode != 0) {
			errMsg = jsonObject.getString("ErrMsg");
			map.put("ErrMsg", TextUtils.isEmpty(errMsg) ? "" : errMsg);
		} else {
			sessionId = jsonObject.getString("SessionId");
			map.put("ResultCode", resultCode + "");
			map.put("SessionId", TextUtils.isEmpty(sessionId) ? "" : sessionId);
			SharedPreferences.Editor editor = prefs.edit();
			if (!TextUtils.isEmpty(sessionId)) {
				editor.putString("SessionId", sessionId);
			} else {
				editor.putString("SessionId", "");
			}
			// commit writes to storage synchronously before returning, so the saved id is in place
			// by the time this method returns.
			editor.commit();
		}
		return map;
	}
}
