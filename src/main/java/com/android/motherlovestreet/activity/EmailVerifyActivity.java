package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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
 * 邮箱验证：向已绑定的邮箱发送验证码，验证通过后进入绑定手机或绑定邮箱
 */
public class EmailVerifyActivity extends BaseTitleActivity implements OnClickListener {

	/** 验证方式：邮箱 */
	private static final String TYPE_EMAIL = "2";

	private EditText emailEdit, codeEdit;
	private TextView getCodeButton;
	Button submitButton;

	// 验证通过后的操作：bindPhone 或 bindEmail
	String nextAction = "";
	/**
	 * Full address from the intent; the field only shows a masked copy and is disabled, so
	 * requests use this value.
	 */
	private String email;
	String sessionId = "";

	private UserSession session = null;
	private CodeCountDownTimer countDownTimer;

	/**
	 * Request codes of the follow-up screens; RESULT_OK from either one closes this screen with
	 * RESULT_OK as well.
	 */
	private final int requestCodeVerify = 2010;
	private final int requestCodeChange = 2011;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_email_verify);
		initViews();
		bindListeners();
		initEmailFromIntent();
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
		emailEdit = (EditText) findViewById(R.id.email_et);
		codeEdit = (EditText) findViewById(R.id.verification_code_et);
		getCodeButton = (TextView) findViewById(R.id.get_verification_code);
		submitButton = (Button) findViewById(R.id.submit_btn);
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		session = new UserSession(this);
		// 60 s countdown with one tick per second.
		countDownTimer = new CodeCountDownTimer(60000, 1000);
	}

	/**
	 * nextAction and email come from the "bindType" and "email" extras and are null when those
	 * extras are absent.
	 */
	private void initEmailFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			nextAction = intent.getStringExtra("bindType");
			email = intent.getStringExtra("email");
			emailEdit.setText(CommonUtils.maskEmail(email));
			emailEdit.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verification_code:
			// email is fixed from the intent, so only emptiness is checked here.
			if (TextUtils.isEmpty(email)) {
				showCenterToast(R.string.email_empty_edit);
			} else {
				// The timer starts and the button locks before the request; onCodeRequestFailed
				// unlocks it.
				countDownTimer.start();
				getCodeButton.setClickable(false);
				requestVerifyCode();
			}
			break;
		case R.id.submit_btn:
			sessionId = AppConfig.getSessionId(this);
			String code = codeEdit.getText().toString();
			// A missing session id is reported before the code is checked.
			if (TextUtils.isEmpty(sessionId)) {
				showCenterToast(R.string.reget_verify_code);
			} else if (TextUtils.isEmpty(code)) {
				showCenterToast(R.string.input_verification_code_first);
			} else {
				submitButton.setEnabled(false);
				submitVerification(code);
			}
			break;
		default:
			break;
		}
	}

	private void showCenterToast(int messageId) {
		Toast toast = Toast.makeText(this, messageId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 发送验证码到邮箱
	private void requestVerifyCode() {
		if (!session.isLoggedIn()) {
			// Not logged in: nothing is sent, while the countdown keeps running.
			session.login();
		} else {
			showLoading(true);
			HttpClient.post(ApiUrls.sendVerifyCodeUrl, this, new RequestParams()
					.add("Key", session.getKey()).add("Type", TYPE_EMAIL).add("Tel", email),
					new EmailVerifyCodeHandler(this));
		}
	}

	// 提交验证码
	private void submitVerification(String code) {
		if (!session.isLoggedIn()) {
			session.login();
		} else {
			showLoading(true);
			HttpClient.post(ApiUrls.checkVerifyCodeUrl, this, new RequestParams()
					.add("Key", session.getKey()).add("Code", code).add("Type", TYPE_EMAIL)
					.add("Tel", email).add("SessionId", "" + sessionId),
					new EmailVerifySuccessHandler(this));
		}
	}

	/**
	 * 验证码发送失败：停止倒计时，恢复获取验证码按钮
	 */
	final void onCodeRequestFailed() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			getCodeButton.setText(R.string.get_verification_code);
			getCodeButton.setClickable(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Success from either follow-up screen ends verification here too.
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == requestCodeVerify || requestCode == requestCodeChange)) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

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
			// Integer division gives whole seconds, e.g. 59400 ms shows 59.
			getCodeButton.setText(getResources().getString(R.string.please_wait)
					+ millisUntilFinished / 1000
					+ getResources().getString(R.string.second));
		}
	}
}
