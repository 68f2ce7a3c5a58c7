/*
 * Binds a phone number to the logged-in account in two steps: the user requests a verification
 * code for a validated number, then submits the number together with the code. Requesting a code
 * starts a 60-second countdown that shows the seconds left on the request text and keeps it
 * unclickable until the countdown finishes or resetVerifyButton stops it. Submitting needs a
 * session id stored in AppConfig, a valid number and a non-empty code, and sends them with type
 * "1" to BIND_PHONE. The return button and the back key both finish with RESULT_OK and an empty
 * intent.
 */
package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;
import com.android.motherlovestreet.config.ApiUrls;
import com.android.motherlovestreet.config.AppConfig;
import com.android.motherlovestreet.net.HttpClient;
import com.android.motherlovestreet.net.RequestParams;
import com.android.motherlovestreet.util.UserSession;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneBindActivity extends BaseTitleActivity implements View.OnClickListener {
	
	private EditText phoneEdit;
	private EditText verificationCodeEdit;
	private TextView getCodeText;
	Button bindButton;
	private RelativeLayout progressLayout;
	
	private UserSession session = null;
	/**
	 * Created once in bindListeners and reused for each code request. onDestroy cancels it so its
	 * callbacks stop touching the views.
	 */
	private VerifyCodeCountDown countDownTimer;
	/**
	 * The isShowPro extra from the launching intent; the value "unShow" hides the progress layout.
	 */
	private String showProFlag;
	/**
	 * Read from AppConfig when the bind button is pressed; binding is refused while it is empty.
	 */
	String sessionId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_phone_bind);
		initViews();
		bindListeners();
		checkIntent();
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
		setTitleAndReturn(R.string.phone_bind, this);
		phoneEdit = (EditText) findViewById(R.id.phone_et);
		verificationCodeEdit = (EditText) findViewById(R.id.verification_code_et);
		getCodeText = (TextView) findViewById(R.id.get_verification_code);
		bindButton = (Button) findViewById(R.id.bind_btn);
		progressLayout = (RelativeLayout) findViewById(R.id.bind_pro_lay);
	}
	
	
	private void bindListeners() {	
		bindButton.setOnClickListener(this);
		session = new UserSession(this);
		/*点击获取验证码*/
		getCodeText.setOnClickListener(this);
		// 60000 ms with a 1000 ms interval gives a 60-second wait with a tick about once a second.
		countDownTimer = new VerifyCodeCountDown(60000, 1000);
	}
	
	private void checkIntent() {
		Intent intent = getIntent();
		if (null != intent) {		
			showProFlag = intent.getStringExtra("isShowPro");
			// Comparing from the literal avoids a null dereference when the extra is absent.
			if("unShow".equals(showProFlag)){
				progressLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.get_verification_code:
			String phoneNumber = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				phoneEdit.requestFocus();
				Toast toast = Toast.makeText(this,
						R.string.phone_empty_edit, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			// Only a number that passes isValidPhone starts the countdown, makes the text
			// unclickable and requests a code. The countdown starts before the request is sent.
			boolean mobileFlag = isValidPhone(phoneNumber);
			if(mobileFlag){
				countDownTimer.start();
				getCodeText.setClickable(false);
				requestVerificationCode("1", phoneNumber);
			} else {
				phoneEdit.requestFocus();
				Toast toast = Toast.makeText(this,
						R.string.wrong_phone, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();	
				return;
			}						
			
			break;
			
		case R.id.button_return:
			Intent phoneIntent = new Intent();
			setResult(RESULT_OK, phoneIntent);
			finish();
			break;
			
		case R.id.bind_btn:
			
			// With no stored session id, the user gets the reget_verify_code toast and nothing is
			// sent.
			sessionId = AppConfig.getSessionId(PhoneBindActivity.this);
			
			// Logs only whether the id is present, not its value.
			Log.i("test", "PhoneBindAcitivity读取的sessionid:" + !TextUtils.isEmpty(sessionId));
			if (TextUtils.isEmpty(sessionId)) {
				Toast sessionidToast = Toast.makeText(this,
						R.string.reget_verify_code, Toast.LENGTH_SHORT);
				sessionidToast.setGravity(Gravity.CENTER, 0, 0);
				sessionidToast.show();
				return;
			}
			String phoneString = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(phoneString)) {
				phoneEdit.requestFocus();
				Toast toast = Toast.makeText(this,
						R.string.phone_empty_edit, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			boolean isMobileFlag = isValidPhone(phoneString);
			if(!isMobileFlag){
				phoneEdit.requestFocus();
				Toast toast = Toast.makeText(this,
						R.string.wrong_phone, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();	
				return;
			}
			
			String verifyString = verificationCodeEdit.getText().toString();
			if (TextUtils.isEmpty(verifyString)) {
				Toast toast = Toast.makeText(this,
						R.string.input_verification_code_first, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			
			bindPhone("1", phoneString, verifyString);
			// The button is disabled after the request is sent, so repeated taps do not send a
			// second bind.
			bindButton.setEnabled(false);
			break;
			
		default:
			break;
		}
		
	}
	
	/**
	 * Shows the loading dialog, then sends key, code, type, number and session id to BIND_PHONE
	 * with BindCallback. When not logged in, it asks for login instead.
	 */
	private void bindPhone(String type, String tel, String code) {
		loadingDialog.show("");
		String url = ApiUrls.BIND_PHONE;
		if (!session.isLoggedIn()) {
			session.requestLogin();
		} else {
			String key = session.getKey();		
			HttpClient.request(url, this, 
					new RequestParams().add("Key", key)
					.add("Code", code)
					.add("Type", type)
					.add("Tel", tel)
					.add("SessionId", "" + sessionId), 
					new BindCallback(this));
		}			
	}
	
	/*获取验证码*/
	private void requestVerificationCode(String type, String tel) {
		// Requests a code of type "1" for the number. The loading dialog appears only when a
		// request is actually sent.
		if (!session.isLoggedIn()) {
			session.requestLogin();
		} else {
			String key = session.getKey();
			loadingDialog.show("");
			HttpClient.request(ApiUrls.GET_VERIFY_CODE, this, 
					new RequestParams().add("Key", key)
					.add("Type", type)
					.add("Tel", tel), 
					new VerifyCodeCallback(this));
		}			
	}
	
	/*验证手机号合法性*/
	public boolean isValidPhone(String phoneNumber) {
		// Accepts exactly 11 characters: one of the three-character prefixes starting with 1, then
		// eight digits. For example, "13812345678" matches, and the ten-digit "1381234567" does
		// not.
		Pattern p = Pattern.compile("^((1[34578][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(phoneNumber);
		return m.matches();
	}
	
	/**
	 * Drives the request-code text, counting down while it is unclickable and then restoring the
	 * label and clickability.
	 */
	class VerifyCodeCountDown extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public VerifyCodeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Callback fired when the time is up.
		 */
		@Override
		public void onFinish() {
			getCodeText.setText(R.string.get_verification_code);
			getCodeText.setClickable(true);
		}

		/**
		 * Callback fired on regular interval.
		 * 
		 * @param millisUntilFinished
		 *            The amount of time until finished.
		 */
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the seconds, so 59,400 ms left shows 59.
			getCodeText.setText(getResources().getString(R.string.please_wait)
					+ millisUntilFinished / 1000
					+ getResources().getString(R.string.second));
		}
	}
	
	/*停止倒计时，恢复获取验证码按钮*/
	final void resetVerifyButton() {
		// Stops the countdown and restores the label and clickability at once, without waiting for
		// onFinish.
		if (countDownTimer != null) {
        	countDownTimer.cancel();
        	getCodeText.setText(R.string.get_verification_code);
			getCodeText.setClickable(true);
        }
	}

	@Override
	public void onBackPressed() {
		// Same result as the title return button: RESULT_OK with an empty intent.
		Intent phoneIntent = new Intent();
		setResult(RESULT_OK, phoneIntent );
		finish();
	}

	
}
