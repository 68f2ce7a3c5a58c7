/*
 * Re-verifies a known phone number by SMS code. The number and a "bindType" extra come from the
 * launching intent. The number is shown masked in a locked field, while the unmasked value is what
 * gets validated and sent. Requesting a code starts a 60-second countdown on the request button
 * and goes through requestVerifyCode. Submitting needs a session id from AppConfig, a valid number
 * and a typed code before submitVerification posts them. Both requests need a logged-in session
 * and otherwise call session.login() instead. A RESULT_OK arriving for request code 2010 or 2011
 * closes this screen with RESULT_OK.
 */
package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.config.AppConfig;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.CommonUtils;
import com.android.motherlovestreet.util.UserSession;

/**
 * 手机验证Activity。
 */
public class PhoneVerifyActivity extends BaseTitleActivity implements
		OnClickListener {
	private EditText phoneEdit, codeEdit;

	private TextView getCodeButton;

	Button submitButton;

	String bindType;

	/**
	 * The unmasked number from the intent; phoneEdit only displays a masked form, so every check
	 * and request in onClick uses this field.
	 */
	private String phone;

	private UserSession session = null;

	private CodeCountDownTimer countDownTimer;

	/**
	 * Reloaded from AppConfig on every submit tap. An empty value blocks submission and asks the
	 * user to request a new code.
	 */
	String sessionId = "";

	/**
	 * Request codes matched in onActivityResult; a RESULT_OK for either one closes this screen
	 * with RESULT_OK.
	 */
	private final int requestCodeVerify = 2010;
	private final int requestCodeChange = 2011;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_phone_verify);
		initViews();
		bindListeners();
		initPhoneFromIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.safety_verify);
		phoneEdit = (EditText) findViewById(R.id.phone_et);
		codeEdit = (EditText) findViewById(R.id.verification_code_et);
		getCodeButton = (TextView) findViewById(R.id.get_verification_code);
		submitButton = (Button) findViewById(R.id.submit_btn);
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		// session is created here rather than in initViews, and onClick relies on it, so
		// bindListeners must run before any tap.
		session = new UserSession(this);
		getCodeButton.setOnClickListener(this);
		countDownTimer = new CodeCountDownTimer(60000, 1000);
	}

	private void initPhoneFromIntent() {
		Intent intent = getIntent();
		// Without an intent, phone stays null and both buttons report an empty number.
		if (intent != null) {
			bindType = intent.getStringExtra("bindType");
			phone = intent.getStringExtra("phone");
			// The field shows the form CommonUtils.maskPhoneNumber gives the number and is
			// disabled, so it cannot be edited.
			phoneEdit.setText(CommonUtils.maskPhoneNumber(phone));
			phoneEdit.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verification_code:
			if (TextUtils.isEmpty(phone)) {
				phoneEdit.requestFocus();
				Toast toast = Toast.makeText(this, R.string.phone_empty_edit,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (isValidPhone(phone)) {
				// The countdown starts and the button locks before the request. If the user is not
				// logged in, requestVerifyCode only calls login, and the countdown still runs
				// until onFinish or resetGetCodeButton restores the button.
				countDownTimer.start();
				getCodeButton.setClickable(false);
				requestVerifyCode("1", phone);
			} else {
				phoneEdit.requestFocus();
				Toast toast = Toast.makeText(this, R.string.wrong_phone,
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		case R.id.submit_btn:
			sessionId = AppConfig.getSessionId(PhoneVerifyActivity.this);
			// Only whether a session id exists is logged, never its value.
			Log.i("test", "PhoneVerifyActivity读取的sessionid:"
					+ (TextUtils.isEmpty(sessionId) ? "" : "***"));
			if (TextUtils.isEmpty(sessionId)) {
				Toast toast = Toast.makeText(PhoneVerifyActivity.this,
						R.string.reget_verify_code, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				if (TextUtils.isEmpty(phone)) {
					phoneEdit.requestFocus();
					Toast toast = Toast.makeText(this, R.string.phone_empty_edit,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else if (!isValidPhone(phone)) {
					phoneEdit.requestFocus();
					Toast toast = Toast.makeText(this, R.string.wrong_phone,
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					String code = codeEdit.getText().toString();
					if (TextUtils.isEmpty(code)) {
						Toast toast = Toast.makeText(this,
								R.string.input_verification_code_first,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						// The submit button is disabled once the request is issued, so repeated
						// taps do not resend it.
						submitVerification("1", phone, code);
						submitButton.setEnabled(false);
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the typed code, the type, the number and the sessionId read at tap time. The loading
	 * dialog is shown before the login check.
	 */
	private void submitVerification(final String bindType, String phoneNumber,
			String code) {
		loadingDialog.show("");
		String submitUrl = ApiUrls.checkVerifyCodeUrl;
		if (!session.isLoggedIn()) {
			session.login();
		} else {
			String apiKey = session.getApiKey();
			HttpClient.post(submitUrl, this,
					new RequestParams().add("Key", apiKey).add("Code", code)
							.add("Type", bindType).add("Tel", phoneNumber)
							.add("SessionId", "" + sessionId),
					new PhoneVerifyCheckHandler(this));
		}
	}

	/**
	 * The loading dialog is shown only when a request is actually posted, not when login is called
	 * instead.
	 */
	private void requestVerifyCode(String bindType, String phoneNumber) {
		if (!session.isLoggedIn()) {
			session.login();
		} else {
			String apiKey = session.getApiKey();
			loadingDialog.show("");
			HttpClient.post(ApiUrls.sendVerifyCodeUrl,this, new RequestParams()
					.add("Key", apiKey).add("Type", bindType).add("Tel",
							phoneNumber), new PhoneVerifySendHandler(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other results, and request codes other than these two, fall through to super without
		// changing this screen's result.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case requestCodeVerify:
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case requestCodeChange:
				setResult(Activity.RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uses the same 11-digit prefix pattern as PhoneSettingActivity; for example, "15012345678"
	 * passes, and a number with a letter or with ten digits fails.
	 */
	public boolean isValidPhone(String phoneNumber) {
		String phoneRegex = "^((1[34578][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
		java.util.regex.Pattern phonePattern = java.util.regex.Pattern
				.compile(phoneRegex);
		java.util.regex.Matcher matcher = phonePattern.matcher(phoneNumber);
		return matcher.matches();
	}

	/**
	 * Stops the countdown and restores the request button at once. It does nothing after onDestroy
	 * has cleared the timer, so a late call cannot touch the button.
	 */
	final void resetGetCodeButton() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			getCodeButton.setText(R.string.get_verification_code);
			getCodeButton.setClickable(true);
		}
	}

	/**
	 * Passes its arguments through, so the instance built in bindListeners counts 60 seconds in
	 * one-second ticks.
	 */
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setText(R.string.get_verification_code);
			getCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds remaining; for example, 42900 ms becomes 42.
			getCodeButton.setText(getResources().getString(R.string.please_wait)
					+ millisUntilFinished
					/ 1000
					+ getResources().getString(R.string.second));
		}

	}

}
