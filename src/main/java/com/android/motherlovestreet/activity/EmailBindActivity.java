package com.android.motherlovestreet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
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

import java.util.regex.Pattern;

/**
 * 绑定邮箱：向新邮箱发送验证码，验证码正确后绑定
 */
public class EmailBindActivity extends BaseTitleActivity implements View.OnClickListener {

	/** 绑定类型：邮箱 */
	private static final String TYPE_EMAIL = "2";

	private EditText emailEdit;
	private EditText verificationCodeEdit;
	private TextView getCodeText;
	Button submitButton;
	private RelativeLayout progressLayout;

	private UserSession session = null;
	private CodeCountDownTimer countDownTimer;
	/**
	 * Read from AppConfig on submit; if empty, binding is refused and the user is asked to request
	 * a code again.
	 */
	String sessionId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_email_bind);
		initViews();
		bindListeners();
		checkIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticks from updating views of a destroyed screen.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly("绑定邮箱");
		emailEdit = (EditText) findViewById(R.id.email_et);
		verificationCodeEdit = (EditText) findViewById(R.id.verification_code_et);
		getCodeText = (TextView) findViewById(R.id.get_verification_code);
		submitButton = (Button) findViewById(R.id.bind_btn);
		progressLayout = (RelativeLayout) findViewById(R.id.bind_pro_lay);
	}

	private void bindListeners() {
		submitButton.setOnClickListener(this);
		getCodeText.setOnClickListener(this);
		session = new UserSession(this);
		// 60 s countdown with one tick per second.
		countDownTimer = new CodeCountDownTimer(60000, 1000);
	}

	// 经过安全验证进入时显示步骤
	private void checkIntent() {
		Intent intent = getIntent();
		if (intent != null && "show".equals(intent.getStringExtra("isShowPro"))) {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		String email = emailEdit.getText().toString();
		switch (v.getId()) {
		case R.id.get_verification_code:
			if (checkEmail(email)) {
				// The timer starts and the button locks before the request, so a second tap cannot
				// ask again; onCodeRequestFailed unlocks it.
				countDownTimer.start();
				getCodeText.setClickable(false);
				requestVerificationCode(email);
			}
			break;
		case R.id.bind_btn:
			sessionId = AppConfig.getSessionId(this);
			String code = verificationCodeEdit.getText().toString();
			// A missing session id is reported before the email is checked.
			if (TextUtils.isEmpty(sessionId)) {
				showCenterToast(R.string.reget_verify_code);
			} else if (checkEmail(email)) {
				if (TextUtils.isEmpty(code)) {
					showCenterToast(R.string.input_verification_code_first);
				} else {
					// Disabled before the request to block a second submit.
					submitButton.setEnabled(false);
					bindEmail(email, code);
				}
			}
			break;
		default:
			break;
		}
	}

	// 检查邮箱：不能为空，格式正确
	private boolean checkEmail(String email) {
		if (TextUtils.isEmpty(email)) {
			emailEdit.requestFocus();
			showCenterToast(R.string.email_empty_edit);
			return false;
		}
		if (!isValidEmail(email)) {
			emailEdit.requestFocus();
			showCenterToast(R.string.wrong_email);
			return false;
		}
		return true;
	}

	public boolean isValidEmail(String email) {
		return Pattern.compile(
				"^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
				.matcher(email).matches();
	}

	private void showCenterToast(int messageId) {
		Toast toast = Toast.makeText(this, messageId, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 获取验证码
	private void requestVerificationCode(String email) {
		if (!session.isLoggedIn()) {
			// Not logged in: no request is sent, while the countdown started in onClick keeps
			// running.
			session.requestLogin();
		} else {
			showLoading(true);
			HttpClient.request(ApiUrls.GET_VERIFY_CODE, this, new RequestParams()
					.add("Key", session.getKey()).add("Type", TYPE_EMAIL).add("Tel", email),
					new EmailBindCodeHandler(this));
		}
	}

	// 绑定邮箱
	private void bindEmail(String email, String code) {
		if (!session.isLoggedIn()) {
			session.requestLogin();
		} else {
			showLoading(true);
			// Binding goes to the BIND_PHONE URL; Type "2" marks it as email.
			HttpClient.request(ApiUrls.BIND_PHONE, this, new RequestParams()
					.add("Key", session.getKey()).add("Code", code).add("Type", TYPE_EMAIL)
					.add("Tel", email).add("SessionId", "" + sessionId),
					new EmailBindSuccessHandler(this));
		}
	}

	/**
	 * 验证码发送失败：停止倒计时，恢复获取验证码按钮
	 */
	final void onCodeRequestFailed() {
		// Does nothing once onDestroy has cleared the timer.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			getCodeText.setText(R.string.get_verification_code);
			getCodeText.setClickable(true);
		}
	}

	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeText.setText(R.string.get_verification_code);
			getCodeText.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division gives whole seconds, e.g. 59400 ms shows 59.
			getCodeText.setText(getResources().getString(R.string.please_wait)
					+ millisUntilFinished / 1000
					+ getResources().getString(R.string.second));
		}
	}
}
