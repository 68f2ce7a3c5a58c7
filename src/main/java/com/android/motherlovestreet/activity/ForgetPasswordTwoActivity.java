/*
 * Second step of password recovery: lets the user pick the phone or email channel reported by step
 * one, requests a code for it and checks the code the user types. accountType ("1" phone, "2"
 * email) and currentAccount always change together, and both are sent with every request. A
 * 60-second VerificationTimer disables the get-code button while it runs. Switching channel
 * cancels the timer and re-enables the button. A verified code is passed to
 * ForgetPasswordThreeActivity together with the account and type.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;

import java.util.HashMap;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：找回密码，获取并校验验证码
 */
public class ForgetPasswordTwoActivity extends BaseTitleActivity implements View.OnClickListener {
	
	private LinearLayout phoneLayout;
	private LinearLayout emailLayout;
	private CheckedTextView phoneCheck;
	private CheckedTextView emailCheck;
	EditText codeInput;
	TextView getCodeButton;
	private TextView nextButton;
	
	private String phone;
	private String email;
	private String maskedPhone;
	private String maskedEmail;
	/**
	 * Full, unmasked phone or email matching accountType. It is sent as Tel.
	 */
	private String currentAccount;//当前用来验证的账号
	/**
	 * Created in setListeners, which onCreate calls before any click can reach onClick or
	 * requestCode.
	 */
	ForgetPasswordTwoActivity.VerificationTimer countDownTimer;
	String accountType = "1";
	/**
	 * Channel type compared against the selected type. The code-entry toast appears only when they
	 * differ.
	 */
	String pendingType = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_forget_pwd_two);
		initViews();
		setListeners();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from writing into the button after the activity is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	private void setListeners() {
		phoneCheck.setOnClickListener(this);
		emailCheck.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		countDownTimer = new ForgetPasswordTwoActivity.VerificationTimer(60000, 1000);
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.find_pwd_title);
		phone = getIntent().getStringExtra("Phone");
		email = getIntent().getStringExtra("Email");
		maskedPhone = getIntent().getStringExtra("FPhone");
		maskedEmail = getIntent().getStringExtra("FEmail");
		phoneLayout = (LinearLayout) findViewById(R.id.phone_l);
		emailLayout = (LinearLayout) findViewById(R.id.email_l);
		phoneCheck = (CheckedTextView) findViewById(R.id.phone);
		emailCheck = (CheckedTextView) findViewById(R.id.email);
		codeInput = (EditText) findViewById(R.id.verification_code);
		getCodeButton = (TextView) findViewById(R.id.get_verification_code);
		nextButton = (TextView) findViewById(R.id.next_action);
		// Visibility is chosen from the masked values. With no masked phone, only email is
		// offered. With no masked email, only phone is offered. With both, phone is the default.
		// currentAccount takes the matching full value.
		if (TextUtils.isEmpty(maskedPhone)) {
			phoneLayout.setVisibility(View.GONE);
			emailCheck.setText(maskedEmail);
			currentAccount = email;
			accountType = "2";
		} else if (TextUtils.isEmpty(maskedEmail)) {
			emailLayout.setVisibility(View.GONE);
			phoneCheck.setText(maskedPhone);
			currentAccount = phone;
			accountType = "1";
		} else {
			emailCheck.setText(maskedEmail);
			phoneCheck.setText(maskedPhone);
			currentAccount = phone;
			accountType = "1";
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone:
			// Switching away from email stops the countdown, so the button can request a code for
			// the new channel at once.
			if (!"1".equals(accountType)) {
				countDownTimer.cancel();
				getCodeButton.setText(R.string.get_verification_code);
				getCodeButton.setClickable(true);
			}
			emailCheck.setChecked(false);
			phoneCheck.setChecked(true);
			currentAccount = phone;
			accountType = "1";
			if (!accountType.equals(pendingType)) {
				Toast toast = Toast
						.makeText(this, getString(R.string.input_code),
								Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		case R.id.email:
			// The same reset applies when switching from phone to email.
			if (!"2".equals(accountType)) {
				countDownTimer.cancel();
				getCodeButton.setText(R.string.get_verification_code);
				getCodeButton.setClickable(true);
			}
			emailCheck.setChecked(true);
			phoneCheck.setChecked(false);
			currentAccount = email;
			accountType = "2";
			if (!accountType.equals(pendingType)) {
				Toast toast = Toast
						.makeText(this, getString(R.string.input_code),
								Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		case R.id.get_verification_code:
			requestCode();
			break;
		case R.id.next_action:
			verifyCode();
			break;
		}
	}
	
	private void requestCode() {
		// Without an account for the chosen channel, nothing is sent.
		if (TextUtils.isEmpty(currentAccount)) {
			Toast toast = Toast.makeText(this,
					R.string.empty_edit,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			// The countdown and the disabled button start before the request. The button comes
			// back when onFinish runs or when the channel is switched.
			countDownTimer.start();
			getCodeButton.setClickable(false);
			HttpClient.request(ApiUrls.SEND_CODE_URL, this,
					new RequestParams().put("Tel", currentAccount).put("type", accountType),
					new ForgetPasswordTwoCodeHandler(this));
		}
	}

	/**
	 * @param resultStr
	 * @return 解析到验证码
	 * @throws JSONException
	 * @throws ParseException
	 */
	HashMap<String, String> parseCodeResponse(String resultStr)
			throws JSONException, ParseException {
		// ResultCode 1 adds ErrMsg, and 2 adds the Code returned by the server. Any other code
		// stores only ResultCode. getInt and getString throw JSONException if their keys are
		// missing.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		JSONObject mainJson = new JSONObject(resultStr);
		if (mainJson != null) {
			int resultCode = mainJson.getInt("ResultCode");
			if (resultCode == 1) {
				String err = mainJson.getString("ErrMsg");
				hashMap.put("ErrMsg", TextUtils.isEmpty(err) ? "" : err);
			} else if (resultCode == 2) {
				String verificationCode = mainJson.getString("Code");
				hashMap.put("Code", TextUtils.isEmpty(verificationCode) ? "" : verificationCode);
			}
			hashMap.put("ResultCode", "" + resultCode);
		}
		return hashMap;
	}

	private HashMap<String, String> parseResponse(String resultStr)
			throws JSONException, ParseException {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		JSONObject mainJson = new JSONObject(resultStr);
		if (mainJson != null) {
			int resultCode = mainJson.getInt("ResultCode");
			if (resultCode != 0) {
				String err = mainJson.getString("ErrMsg");
				hashMap.put("ErrMsg", TextUtils.isEmpty(err) ? "" : err);
			}
			hashMap.put("ResultCode", "" + resultCode);
		}
		return hashMap;
	}

	class VerificationTimer extends CountDownTimer {

		public VerificationTimer(long millisInFuture, long countDownInterval) {
			// The constructor arguments are ignored. Every timer runs for 60000 ms and ticks each
			// 1000 ms.
			super(60000, 1000);
		}

		@Override
		public void onFinish() {
			getCodeButton.setText(R.string.get_verification_code);
			getCodeButton.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows the whole seconds left between two string resources. Example: 45300 ms
			// remaining gives 45, because integer division truncates.
			getCodeButton.setText(getResources().getString(
					R.string.please_wait)
					+ millisUntilFinished / 1000
					+ getResources().getString(R.string.second));
		}
	}
	
	/**
	 * The code is read from the input field at this moment. finish removes this step from the back
	 * stack.
	 */
	final void goToResetPassword() {
		Intent intent = new Intent(this, ForgetPasswordThreeActivity.class);
		intent.putExtra("Account", currentAccount);
		intent.putExtra("type", accountType);
		intent.putExtra("verificationCode", codeInput.getText().toString());
		startActivity(intent);
		finish();
	}
	
	final void verifyCode() {
		String verification = codeInput.getText().toString();
		// An empty code only shows a toast. Otherwise the account, code and type go to the check
		// endpoint under a loading dialog.
		if (TextUtils.isEmpty(verification)) {
			showToast(getString(R.string.verificationcode_empty_edit));
		} else {
			showLoading(true);
			HttpClient.request(ApiUrls.CHECK_CODE_URL, this, new RequestParams()
				.put("Tel", currentAccount)
				.put("Code", verification)
				.put("type", accountType),
				new ForgetPasswordTwoHandler(this));
		}
	}
	
	

}
