package com.android.motherlovestreet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
 * 安全验证：手机和邮箱都已绑定时，选择用手机或邮箱接收验证码，验证通过后进入绑定手机或绑定邮箱
 */
public class SafetyVerifyActivity extends BaseTitleActivity implements View.OnClickListener {

	CheckBox phoneCheckBox;
	CheckBox emailCheckBox;
	private EditText codeEdit;
	private TextView getCodeButton;
	Button submitButton;

	// 验证通过后的操作：bindPhone 或 bindEmail
	String verifyType = "";
	private String phone;
	private String email;
	String sessionId = "";

	private UserSession session = null;
	private CodeCountDownTimer countDownTimer;

	/**
	 * Request codes of the follow-up pages. RESULT_OK from either one also closes this page with
	 * RESULT_OK.
	 */
	private final int requestCodeVerify = 2010;
	private final int requestCodeChange = 2011;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_safety_verify);
		initViews();
		bindListeners();
		// Must run after initViews because it writes into the check boxes.
		initFromIntent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelled so that onTick and onFinish stop updating this page's views once it is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleOnly(R.string.safety_verify);
		phoneCheckBox = (CheckBox) findViewById(R.id.phone_cb);
		emailCheckBox = (CheckBox) findViewById(R.id.email_cb);
		codeEdit = (EditText) findViewById(R.id.verification_code_et);
		getCodeButton = (TextView) findViewById(R.id.get_verification_code);
		submitButton = (Button) findViewById(R.id.submit_btn);
	}

	private void bindListeners() {
		SafetyVerifyCheckedListener checkedListener = new SafetyVerifyCheckedListener(this);
		phoneCheckBox.setOnCheckedChangeListener(checkedListener);
		emailCheckBox.setOnCheckedChangeListener(checkedListener);
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		session = new UserSession(this);
		// 60000 ms with 1000 ms ticks gives a 60-second lock. onTick truncates the remaining time,
		// so 59999 ms left shows 59.
		countDownTimer = new CodeCountDownTimer(60000, 1000);
	}

	private void initFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			verifyType = intent.getStringExtra("bindType");
			phone = intent.getStringExtra("phone");
			email = intent.getStringExtra("email");
			phoneCheckBox.setText(CommonUtils.maskPhoneNumber(phone));
			emailCheckBox.setText(CommonUtils.maskEmail(email));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verification_code:
			if (!phoneCheckBox.isChecked() && !emailCheckBox.isChecked()) {
				showCenterToast("请选择验证方式");
			} else {
				// The countdown starts and the button is locked before the request is sent. A
				// failed send must call resetState to unlock the button.
				countDownTimer.start();
				getCodeButton.setClickable(false);
				requestVerifyCode();
			}
			break;
		case R.id.submit_btn:
			// The session id is read from AppConfig at submit time rather than kept from the send
			// request. An empty id asks the user to request a new code.
			sessionId = AppConfig.getSessionId(this);
			String code = codeEdit.getText().toString();
			if (TextUtils.isEmpty(sessionId)) {
				showCenterToast(getString(R.string.reget_verify_code));
			} else if (TextUtils.isEmpty(code)) {
				showCenterToast(getString(R.string.input_verification_code_first));
			} else {
				// Disabled to block double submits; nothing in this class enables it again.
				submitButton.setEnabled(false);
				submitVerification(code);
			}
			break;
		default:
			break;
		}
	}

	private void showCenterToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	// 验证方式：勾选手机时用手机（1），否则用邮箱（2）
	private String getType() {
		// If both boxes are checked, phone wins. Type and Tel must stay paired: "1" goes with
		// phone, "2" with email.
		return phoneCheckBox.isChecked() ? "1" : "2";
	}

	private String getTel() {
		return phoneCheckBox.isChecked() ? phone : email;
	}

	// 发送验证码
	private void requestVerifyCode() {
		if (!session.isLoggedIn()) {
			session.login();
		} else {
			loadingDialog.show("");
			HttpClient.post(ApiUrls.sendVerifyCodeUrl, this, new RequestParams()
					.add("Key", session.getKey()).add("Type", getType()).add("Tel", getTel()),
					new SendVerifyCodeHandler(this));
		}
	}

	// 提交验证码
	private void submitVerification(String code) {
		if (!session.isLoggedIn()) {
			session.login();
		} else {
			loadingDialog.show("");
			HttpClient.post(ApiUrls.checkVerifyCodeUrl, this, new RequestParams()
					.add("Key", session.getKey()).add("Code", code).add("Type", getType())
					.add("Tel", getTel()).add("SessionId", "" + sessionId),
					new BindVerifyHandler(this));
		}
	}

	/**
	 * 验证码发送失败：停止倒计时，恢复获取验证码按钮
	 */
	final void resetState() {
		// Does nothing once onDestroy has cleared the timer, so a late callback leaves the views
		// alone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			getCodeButton.setText(R.string.get_verification_code);
			getCodeButton.setClickable(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == requestCodeVerify || requestCode == requestCodeChange)) {
			// Any other result, including a cancel, leaves this page open.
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
			getCodeButton.setText(getResources().getString(R.string.please_wait)
					+ millisUntilFinished / 1000
					+ getResources().getString(R.string.second));
		}
	}
}
